/*
 * Carries one purchase from the game to the backend and the channel picker. Price, product name
 * and cp bill are fixed at construction, while the order id is filled in later through setOrderID.
 */
package cc.sylerel.framework.bean;

/** The game's pay request; the order id comes from the backend. */
public class AkPayParam {
    private final float price;
    private final String productName;
    private final String cpBill;
    /**
     * Starts empty, so an unset id reads as an empty string rather than null.
     */
    private String orderID = "";

    public AkPayParam(float price, String productName, String cpBill) {
        this.price = price;
        this.productName = productName;
        this.cpBill = cpBill;
    }

    public float getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpBill() {
        return cpBill;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        return "AkPayParam{price=" + price + ", productName=" + productName + ", cpBill=" + cpBill
                + ", orderID=" + orderID + "}";
    }
}
