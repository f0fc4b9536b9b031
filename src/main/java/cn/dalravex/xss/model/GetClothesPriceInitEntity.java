/*
 * Holds the pricing settings for garments: a base price; freight, plate, hoody and long-sleeve
 * costs; per-technology and per-material surcharges; and a side price list, together with a status
 * and a message. Each nested map can name its cheapest option. getClothesPrice combines these
 * settings into a starting price for a given style and background colour, so the technology and
 * material maps must be set before it is called.
 */
package cn.dalravex.xss.model;

import cn.dalravex.xss.util.DebugUtils;

import java.util.List;

public class GetClothesPriceInitEntity {

    private int checkActivty;

    /**
     *  基础价格
     */
    private double basic_price;
    private int status;
    private double hoody_cost;

    /**
     * 各种印刷工艺加价
     */
    private PrintingTechnologyPriceMapEntity printing_technology_price_map;
    private String message;

    /**
     *  最高实际折扣率
     */
    private double maxPricePercentage;
    private int userLevel;
    private double long_sleeves_cost;
    private double plate_cost;
    private double default_freight;

    /**
     * 各种材料加价
     */
    private MaterialPriceMapEntity material_price_map;

    /**
     *  印刷面加价
     */
    private List<Double> print_side_price_list;

    public void setCheckActivty(int checkActivty) {
        this.checkActivty = checkActivty;
    }

    public void setBasic_price(double basic_price) {
        this.basic_price = basic_price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHoody_cost(double hoody_cost) {
        this.hoody_cost = hoody_cost;
    }

    public void setPrinting_technology_price_map(PrintingTechnologyPriceMapEntity printing_technology_price_map) {
        this.printing_technology_price_map = printing_technology_price_map;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMaxPricePercentage(double maxPricePercentage) {
        this.maxPricePercentage = maxPricePercentage;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setLong_sleeves_cost(double long_sleeves_cost) {
        this.long_sleeves_cost = long_sleeves_cost;
    }

    public void setPlate_cost(double plate_cost) {
        this.plate_cost = plate_cost;
    }

    public void setDefault_freight(double default_freight) {
        this.default_freight = default_freight;
    }

    public void setMaterial_price_map(MaterialPriceMapEntity material_price_map) {
        this.material_price_map = material_price_map;
    }

    public void setPrint_side_price_list(List<Double> print_side_price_list) {
        this.print_side_price_list = print_side_price_list;
    }

    public int getCheckActivty() {
        return checkActivty;
    }

    public double getBasic_price() {
        return basic_price;
    }

    public int getStatus() {
        return status;
    }

    public double getHoody_cost() {
        return hoody_cost;
    }

    public PrintingTechnologyPriceMapEntity getPrinting_technology_price_map() {
        return printing_technology_price_map;
    }

    public String getMessage() {
        return message;
    }

    public double getMaxPricePercentage() {
        return maxPricePercentage;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public double getLong_sleeves_cost() {
        return long_sleeves_cost;
    }

    public double getPlate_cost() {
        return plate_cost;
    }

    public double getDefault_freight() {
        return default_freight;
    }

    public MaterialPriceMapEntity getMaterial_price_map() {
        return material_price_map;
    }

    public List<Double> getPrint_side_price_list() {
        return print_side_price_list;
    }

    /**
     * One double per printing technology, each field named by the technology itself, and the
     * setters and getters follow those names.
     */
    public static class PrintingTechnologyPriceMapEntity {
        private double 转印;
        private double 丝印;
        private double 数码直喷;

        public void set转印(double 转印) {
            this.转印 = 转印;
        }

        public void set丝印(double 丝印) {
            this.丝印 = 丝印;
        }

        public void set数码直喷(double 数码直喷) {
            this.数码直喷 = 数码直喷;
        }

        public double get转印() {
            return 转印;
        }

        public double get丝印() {
            return 丝印;
        }

        public double get数码直喷() {
            return 数码直喷;
        }

        /**
         * Picks the name of the lowest surcharge, checking 转印, then 丝印, then 数码直喷, so ties go to
         * the earlier name: 转印 5, 丝印 3, 数码直喷 3 gives 丝印. If any value is NaN, Math.min returns
         * NaN, no equality holds and the last branch returns 数码直喷.
         */
        public String getMiniPricePrintTech() {
            double miniPrice = Math.min(转印, Math.min(丝印, 数码直喷));
            return 转印 == miniPrice ? "转印" : (丝印 == miniPrice ? "丝印" : (数码直喷 == miniPrice ? "数码直喷" : "数码直喷"));
        }
    }

    public static class MaterialPriceMapEntity {
        private double 莱卡棉;
        private double 涤纶;
        private double 纯棉;
        private double 精硫棉;
        private double 丝光棉;

        public void set莱卡棉(double 莱卡棉) {
            this.莱卡棉 = 莱卡棉;
        }

        public void set涤纶(double 涤纶) {
            this.涤纶 = 涤纶;
        }

        public void set纯棉(double 纯棉) {
            this.纯棉 = 纯棉;
        }

        public void set精硫棉(double 精硫棉) {
            this.精硫棉 = 精硫棉;
        }

        public void set丝光棉(double 丝光棉) {
            this.丝光棉 = 丝光棉;
        }

        public double get莱卡棉() {
            return 莱卡棉;
        }

        public double get涤纶() {
            return 涤纶;
        }

        public double get纯棉() {
            return 纯棉;
        }

        public double get精硫棉() {
            return 精硫棉;
        }

        public double get丝光棉() {
            return 丝光棉;
        }


        /**
         * Same scheme over five materials in the order 莱卡棉, 涤纶, 纯棉, 精硫棉, 丝光棉: ties go to the
         * earlier one, and a NaN value falls back to 莱卡棉.
         */
        public String getMiniPriceMaterial() {
            double miniPrice = Math.min(莱卡棉, Math.min(涤纶, Math.min(纯棉, Math.min(精硫棉, 丝光棉))));
            return 莱卡棉 == miniPrice ? "莱卡棉" : (涤纶 == miniPrice ? "涤纶" : (纯棉 == miniPrice ? "纯棉" : (精硫棉 == miniPrice ? "精硫棉" : (丝光棉 == miniPrice ? "丝光棉" : "莱卡棉"))));
        }
    }

    public float getClothesPrice(String style, String background) {
        float basicPrice;

        // Takes the cheapest printing technology surcharge, the value whose name
        // getMiniPricePrintTech returns.
        float tech_price = (float) (Math.min(Math.min(getPrinting_technology_price_map().get丝印(), getPrinting_technology_price_map().get数码直喷()), getPrinting_technology_price_map().get转印()));
        // Starts from the base price plus default freight plus the 莱卡棉 material surcharge plus
        // that technology surcharge, narrowed to float; for example, 30 + 10 + 5 + 8 gives 53.
        basicPrice = (float) (getBasic_price() + getDefault_freight() + getMaterial_price_map().get莱卡棉() + tech_price);

        // Men's and women's t-shirts add nothing; tshirt_child and any unlisted style also fall
        // through with no style cost. A null style throws NullPointerException.
        if (style.equals("tshirt_man") || style.equals("tshirt_woman")) {

        } else if (style.equals("sleeves_man") || style.equals("sleeves_woman")) {
            // The compound assignment narrows the double cost back to float implicitly.
            basicPrice += getLong_sleeves_cost();

        } else if (style.equals("hoody_man") || style.equals("hoody_woman")) {
            basicPrice += getHoody_cost();
        }
        // Exact, case-sensitive match: only "#FFFFFF" skips the plate cost, so "#ffffff" is
        // charged. Continuing the example, a hoody with hoody_cost 20 on "#000000" with plate_cost
        // 3 gives 53 + 20 + 3 = 76.
        if (!background.equals("#FFFFFF")) {
            //Plate price if not white color
            basicPrice += getPlate_cost();
        }
        // Logs the computed price as text through DebugUtils.printLogD before returning it.
        DebugUtils.printLogD(basicPrice + "");

        return basicPrice;
    }
}
