/*
 * Holds the detail of one training record, keeping every value, amounts included, as a string. It
 * adds memo, consumeMoney, petEmployee and mobile, which TrainBean lacks.
 */
package cn.belsano.models;

public class TrainDetailBean extends BaseBean {

    public String price;
    public String prePayment;
    public String memo;
    public String petName;
    public String consumeMoney;
    public String petEmployee;
    public String startTime;
    public String endTime;
    public String petImage;
    public String trainStatus;
    public String petMaster;
    public String mobile;

}
