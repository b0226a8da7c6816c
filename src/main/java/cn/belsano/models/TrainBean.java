/*
 * Holds one training record from a list. Price and prePayment are floats here, and trainStatus is
 * text.
 */
package cn.belsano.models;

public class TrainBean extends BaseBean {
    public float prePayment;
    public String transactionId;
    public String petMaster;
    public boolean isMember;
    public float price;
    public String endTime;
    public String startTime;
    public String trainContent;
    public String petImage;
    public String petName;
    public String trainStatus;
}
