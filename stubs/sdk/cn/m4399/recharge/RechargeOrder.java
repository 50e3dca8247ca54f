// Stand-in for the 4399 single-player recharge SDK's order (cn.m4399.recharge.RechargeOrder, vendor jar
// not served by any registry): the order the stand-in SingleOperateCenter hands to notifyDeliverGoods.
package cn.m4399.recharge;

public class RechargeOrder {
    private final String je;
    private final String goods;
    private final String orderId;

    public RechargeOrder(String je, String goods, String orderId) {
        this.je = je;
        this.goods = goods;
        this.orderId = orderId;
    }

    public String getJe() {
        return je;
    }

    public String getGoods() {
        return goods;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "RechargeOrder[je=" + je + ", goods=" + goods + ", orderId=" + orderId + "]";
    }
}
