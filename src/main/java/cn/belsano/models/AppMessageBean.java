/*
 * Holds one notice message with its title, text, int type code, creation time, content id, and
 * read and deleted flags.
 */
package cn.belsano.models;

public class AppMessageBean extends BaseBean {

    /**
     * title : 系统公告
     * content : 附件是Apple手机型号、用途和购买价格参考样表，请大家按照实际情况认真填写，最后在年底申报。请将下载的样表、填写后的PDF文档和已签字盖章的申领单一并交给老板，请大家确认自己的购买信息，如有信息错误及时反馈给老板。希望大家能在这月底将以上信息提交，这样老板就可以月初拿去办理相关的具体事宜。手机申领单.pdf
     * isAppRead : false
     * messageType : 1
     * createDate : 2016-01-12 13:41:36
     * contentId : 52
     * isDelete : false
     */

    public String title;
    public String content;
    /**
     * Until set from the data, these boolean flags keep Java's default of false.
     */
    public boolean isAppRead;
    public int messageType;
    public String createDate;
    public long contentId;
    public boolean isDelete;
}
