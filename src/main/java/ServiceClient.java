/*
 * Wraps a Session to fetch account, item-list and record data and to submit scores, reporting each
 * outcome through the Callback method onNotify. sendRequest resets resultCode to pending before
 * calling the transport. When the transport later calls onNotify, the first response field sets
 * resultCode and, on success, stores the fetched data. Callers poll getResultCode, then read the
 * matching getter. One resultCode is shared by all requests, so a newer request overwrites the
 * state of an earlier one.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ServiceClient implements Callback {

    private Session transport;

    private PlayerInfo account;

    private ItemList itemList;

    private ItemInfo[] records;

    // -4 pending, -1 success, -2/-3 failure
    private int resultCode;

    private String resultMessage;

    private long requestTime;

    private int offsetX;

    private int offsetY;

    public ServiceClient(MIDlet midlet, Display display, Displayable displayable, int screenWidth, int screenHeight, int gameWidth, int gameHeight, int tileWidth, int tileHeight) {
        this.offsetX = tileWidth;
        this.offsetY = tileHeight;
        // The Session receives all the dimensions plus an empty string as its last argument. The
        // tile sizes are also kept as offsetX and offsetY.
        this.transport = new Session(midlet, display, displayable, screenWidth, screenHeight, gameWidth, gameHeight, tileWidth, tileHeight, "");
        this.resultCode = -4;
    }

    public void setMode(int partitions) {
        this.transport.setMode(partitions);
    }

    public boolean isReady() {
        return this.transport.isReady();
    }

    public boolean isBusy() {
        return this.transport.isBusy();
    }

    public void show(int scene) {
        this.transport.show(scene);
    }

    /**
     * A first field of "0" means success for every type. For type 1, "-1" gives -3 and an empty
     * field gives -2. For types 2 to 4, "-1" gives -2. Any other code leaves resultCode unchanged,
     * so a pending -4 stays pending.
     */
    public void onNotify(int notifyType) {
        System.out.println("notifyInfo=" + notifyType);
        if (notifyType == 1) {
            String[] parts = this.transport.getResponse();
            if (parts[0].equals("0")) {
                this.resultCode = -1;
                // Only type 1 keeps the second response field, which getResultMessage returns
                // afterwards.
                this.resultMessage = parts[1];
            } else if (parts[0].equals("-1")) {
                this.resultCode = -3;
            } else if (parts[0].equals("")) {
                this.resultCode = -2;
            }
        } else if (notifyType == 2) {
            String[] parts = this.transport.getResponse();
            if (parts[0].equals("0")) {
                this.account = this.transport.getAccount();
                this.resultCode = -1;
            } else if (parts[0].equals("-1")) {
                this.resultCode = -2;
            }
        } else if (notifyType == 3) {
            String[] parts = this.transport.getResponse();
            if (parts[0].equals("0")) {
                this.itemList = this.transport.getItemList();
                this.resultCode = -1;
            } else if (parts[0].equals("-1")) {
                this.resultCode = -2;
            }
        } else if (notifyType == 4) {
            String[] parts = this.transport.getResponse();
            if (parts[0].equals("0")) {
                this.records = this.transport.getRecords();
                this.resultCode = -1;
            } else if (parts[0].equals("-1")) {
                this.resultCode = -2;
            }
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void sendRequest(int requestType, int listType) {
        // Only types 10 to 12 are handled. Any other value returns without resetting resultCode or
        // requestTime.
        if (requestType >= 10 && requestType <= 12) {
            this.resultCode = -4;
            this.requestTime = System.currentTimeMillis();
            if (requestType == 10) {
                this.transport.requestAccount(this);
            } else if (requestType == 11) {
                this.transport.requestItemList(this);
            } else if (requestType == 12) {
                // A listType outside 0 to 4 is replaced by 0; for example, 7 becomes 0. The values
                // 10 and 1 are always passed unchanged.
                if (listType < 0 || listType > 4) {
                    listType = 0;
                }
                this.transport.requestRecords(listType, 10, 1, this);
            }
        }
    }

    public PlayerInfo getAccount() {
        return this.account;
    }

    public ItemList getItemList() {
        return this.itemList;
    }

    public ItemInfo[] getRecords() {
        return this.records;
    }

    public boolean submit(int score, String playerName, byte[] message, String metadata, ItemInfo prefill) {
        // A zero score returns false without contacting the transport and without changing
        // resultCode.
        if (score == 0) {
            return false;
        }
        String prefillId = null;
        int prefillScore = 0;
        // With no prefill, an empty id and a score of 0 are sent in their place.
        if (prefill != null) {
            prefillId = prefill.name;
            prefillScore = prefill.level;
        } else {
            prefillId = "";
            prefillScore = 0;
        }
        // The result is whatever submitScore returns. This path does not reset resultCode to
        // pending.
        return this.transport.submitScore(score, prefillId, prefillScore, 0, playerName, decodeUtf8(message), metadata, this);
    }

    public void fetchRecord(ItemInfo ref) {
        // A null reference is ignored. Unlike sendRequest, these fetch methods leave resultCode at
        // its previous value.
        if (ref != null) {
            this.transport.fetchRecord(ref.name, ref.value, ref.level, this);
        }
    }

    public void fetchItem(ItemList entry) {
        if (entry != null) {
            this.transport.fetchItem(entry.uid, entry.sex, entry.score, this);
        }
    }

    /**
     * Any exception, including the NullPointerException from a null array, yields null, which is
     * then passed on to submitScore.
     */
    private String decodeUtf8(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
