/*
 * Response model holding attentionTime, creit, head, userStatus, uid, userFocusId, uname and
 * isUserFollowing, with message and status passed to BasicModel. All fields are filled at once
 * through the single constructor, and the setters allow later changes.
 */
package cn.dalravex.xss.model;

public class Follow extends BasicModel {
    private String attentionTime;
    private int creit;
    private String head;
    private String userStatus;
    private int uid;
    private int userFocusId;
    /**
     * Stored as an int rather than a boolean, so callers compare it against numeric values.
     */
    private int isUserFollowing;
    private String uname;

    public String getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(String attentionTime) {
        this.attentionTime = attentionTime;
    }

    public int getCreit() {
        return creit;
    }

    public void setCreit(int creit) {
        this.creit = creit;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUserFocusId() {
        return userFocusId;
    }

    public void setUserFocusId(int userFocusId) {
        this.userFocusId = userFocusId;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getIsUserFollowing() {
        return isUserFollowing;
    }

    public void setIsUserFollowing(int isUserFollowing) {
        this.isUserFollowing = isUserFollowing;
    }

    /**
     * The parameter order puts uname before isUserFollowing, unlike the field order, so positional
     * calls must follow this list; uid and userFocusId are both ints and can be swapped without a
     * compile error.
     */
    public Follow(String message, int status, String attentionTime, int creit, String head, String userStatus, int uid, int userFocusId, String uname, int isUserFollowing) {
        super(message, status);
        this.attentionTime = attentionTime;
        this.creit = creit;
        this.head = head;
        this.userStatus = userStatus;
        this.uid = uid;
        this.userFocusId = userFocusId;
        this.uname = uname;
        this.isUserFollowing = isUserFollowing;
    }
}
