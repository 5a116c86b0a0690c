import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class UrlTest {

    @Test
    public void theGameCentreItemOpensItsAddressAndEndsTheMidlet() throws Exception {
        GameCanvas canvas = Phone.menu();
        MicroEmulator phone = MIDletBridge.getMicroEmulator();
        Vector<String> opened = new Vector<>();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        opened.add((String) args[0]);
                    }
                    return method.invoke(phone, args);
                }));
        Phone.open(8);
        Phone.await(() -> MIDletBridge.getMIDletContext(canvas.midlet) == null);
        assertEquals("http://localhost:8765/center", opened.get(0));
    }
}
