import javax.microedition.midlet.MIDlet;

/**
 * 计费短信所需的设备与渠道信息，取自 MIDlet 属性（JAD）：
 * SmsMode，SmsPrefixN / SmsNumberN / SmsTextN（N=1..3），ChannelId，Operator。
 */
public class DeviceInfo {

    private MIDlet midlet;

    public DeviceInfo(MIDlet midlet) {
        this.midlet = midlet;
    }

    private String property(String name) {
        String value = midlet.getAppProperty(name);
        return value == null ? "" : value.trim();
    }

    /**
     * @return 0 分两条指令短信计费，1 一条短信计费
     */
    public int getSmsMode() {
        return "1".equals(property("SmsMode")) ? 1 : 0;
    }

    /**
     * @return {短信内容, 号码}
     */
    public String[] getSmsTemplate(int index, int gameId) {
        return new String[] {property("SmsText" + index) + gameId, property("SmsNumber" + index)};
    }

    /**
     * @return {指令前缀, 号码}
     */
    public String[] getSmsEntry(int index) {
        return new String[] {property("SmsPrefix" + index), property("SmsNumber" + index)};
    }

    public String getDeviceId() {
        String id = System.getProperty("microedition.deviceid");
        return id == null ? "0" : id;
    }

    public String getModel() {
        String platform = System.getProperty("microedition.platform");
        return platform == null ? "" : platform;
    }

    public String getChannel() {
        return property("ChannelId");
    }

    public String getVersion() {
        return property("MIDlet-Version");
    }

    public String getOperator() {
        return property("Operator");
    }
}
