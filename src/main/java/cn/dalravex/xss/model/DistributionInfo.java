/*
 * Response model that carries a list of Distribution entries alongside the message and status
 * handed to BasicModel.
 */
package cn.dalravex.xss.model;

import java.util.List;

public class DistributionInfo extends BasicModel {
    /**
     * Package-private, so code in this package can read it directly as well as through the getter.
     */
    List<Distribution> expressData;

    public List<Distribution> getExpressData() {
        return expressData;
    }

    public void setExpressData(List<Distribution> expressData) {
        this.expressData = expressData;
    }

    public DistributionInfo(String message, int status, List<Distribution> expressData) {
        super(message, status);
        this.expressData = expressData;
    }
}//END DistributionInfo
