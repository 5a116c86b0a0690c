import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;

/**
 * 游戏中心的日志、文字截断和保存在 RMS("gameCenter") 中的键值数据
 */
public class Logger {

    private static final String STORE = "gameCenter";

    public static void log(String tag, String message) {
        System.out.println(tag + ": " + message);
    }

    /**
     * @return 截掉开头的字，使文字宽度不超过 width
     */
    public static String truncate(String text, int width) {
        Font font = Font.getDefaultFont();
        while (text.length() > 0 && font.stringWidth(text) > width) {
            text = text.substring(1);
        }
        return text;
    }

    public static Hashtable loadData() throws Exception {
        Hashtable data = new Hashtable();
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        if (store.getNumRecords() > 0) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                data.put(in.readUTF(), in.readUTF());
            }
            in.close();
        }
        store.closeRecordStore();
        return data;
    }

    public static void saveData(Hashtable data, String[] keys) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            int count = 0;
            for (int i = 0; i < keys.length; i++) {
                if (data.get(keys[i]) != null) {
                    count++;
                }
            }
            out.writeInt(count);
            for (int i = 0; i < keys.length; i++) {
                if (data.get(keys[i]) != null) {
                    out.writeUTF(keys[i]);
                    out.writeUTF(data.get(keys[i]).toString());
                }
            }
            out.close();
            byte[] record = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            log("Logger", e.toString());
            closeStore(store);
        }
    }

    /**
     * 关闭读写中途出错的记录库
     */
    public static void closeStore(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
