/*
 * Implements keypad text entry with multi-tap letters, a digit mode and a grid picker for symbols,
 * plus a decoder for HTML character entities. handleKey routes by inputMode: mode 2 goes straight
 * to handleKeyPress, while mode 0 first handles the '*' picker toggle and picker navigation. A
 * tapped letter stays pending in lastKey and cycleIndex while onTimeout counts pendingTimer down.
 * commitPending then appends it through commitText, which also updates the EditBox and
 * Engine.lastInput.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextInput {

    private String text;

    // Multi-tap table: first entry is the key code, the rest are the characters cycled through
    private char[][] keyTable;

    /**
     * Mode 0 enables '#' case cycling, the '*' picker and the case label. Mode 2 uses
     * handleKeyPress alone, and any other value makes handleKey return false.
     */
    protected int inputMode;

    /**
     * Offset into the pending key's row after the key code, so 0 is the digit itself and a new
     * press starts at 1, the first letter.
     */
    private int cycleIndex;

    private int lastKey;

    // Frames left before a pending multi-tap character is committed
    private int pendingTimer;

    private boolean selecting;

    private int symbolIndex;

    /**
     * Set by paintSymbolPicker from the screen width and read by picker navigation in handleKey.
     */
    private int symbolsPerRow;

    private int symbolRows;

    private char[] symbols;

    /**
     * 0 means digits, 1 lowercase and 2 uppercase. The constructor sets 1 only for inputMode 0;
     * otherwise it starts at 0.
     */
    protected int caseMode;

    /**
     * handleSoftKey compares labels with ==, so a label matches by reference, not by content.
     */
    private String selectLabel;

    private String cancelLabel;

    private int maxLength;

    /**
     * Runs a small state machine over the characters. It decodes amp, lt, gt, apos, quot and nbsp
     * in any letter case, plus numeric entities in decimal, hex (&#x) or octal (&#o), and
     * collapses each whitespace run to one space; "a&lt;b  &#65;" becomes "a<b A".
     */
    public static String unescapeHtml(String str) {
        if (str == null) {
            return null;
        }
        // States: 0 text, 1 after '&', 2 after "&#", 3 hex, 4 decimal, 5 octal, 6 collapsing whitespace
        int state = 0;
        StringBuffer sbuf = new StringBuffer();
        int[] ety = new int[1];
        int[] len = new int[1];
        ety[0] = 0;
        len[0] = 0;
        int entityStart = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (state) {
            case 0:
                switch (chars[i]) {
                case '&':
                    state = 1;
                    entityStart = i;
                    break;
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    sbuf.append(' ');
                    state = 6;
                    break;
                default:
                    sbuf.append(chars[i]);
                    break;
                }
                break;
            case 1:
                if (chars[i] == '#') {
                    state = 2;
                    len[0] = 0;
                    ety[0] = 0;
                    break;
                } else if ((i + 4 <= chars.length) && (chars[i] == 'a' || chars[i] == 'A') && (chars[i + 1] == 'm' || chars[i + 1] == 'M') && (chars[i + 2] == 'p' || chars[i + 2] == 'P') && (chars[i + 3] == ';')) {
                    sbuf.append("&");
                    i += 3;
                } else if ((i + 3 <= chars.length) && (chars[i] == 'l' || chars[i] == 'L') && (chars[i + 1] == 't' || chars[i + 1] == 'T') && (chars[i + 2] == ';')) {
                    sbuf.append("<");
                    i += 2;
                } else if ((i + 3 <= chars.length) && (chars[i] == 'g' || chars[i] == 'G') && (chars[i + 1] == 't' || chars[i + 1] == 'T') && (chars[i + 2] == ';')) {
                    sbuf.append(">");
                    i += 2;
                } else if ((i + 5 <= chars.length) && (chars[i] == 'a' || chars[i] == 'A') && (chars[i + 1] == 'p' || chars[i + 1] == 'P') && (chars[i + 2] == 'o' || chars[i + 2] == 'O') && (chars[i + 3] == 's' || chars[i + 3] == 'S') && (chars[i + 4] == ';')) {
                    sbuf.append("'");
                    i += 4;
                } else if ((i + 5 <= chars.length) && (chars[i] == 'q' || chars[i] == 'Q') && (chars[i + 1] == 'u' || chars[i + 1] == 'U') && (chars[i + 2] == 'o' || chars[i + 2] == 'O') && (chars[i + 3] == 't' || chars[i + 3] == 'T') && (chars[i + 4] == ';')) {
                    sbuf.append("\"");
                    i += 4;
                } else if ((i + 5 <= chars.length) && (chars[i] == 'n' || chars[i] == 'N') && (chars[i + 1] == 'b' || chars[i + 1] == 'B') && (chars[i + 2] == 's' || chars[i + 2] == 'S') && (chars[i + 3] == 'p' || chars[i + 3] == 'P') && (chars[i + 4] == ';')) {
                    sbuf.append(" ");
                    i += 4;
                } else {
                    // An unknown name keeps the '&' and this one character, and the rest is then
                    // copied as plain text, so "&x;" stays "&x;".
                    sbuf.append(chars[i - 1]);
                    sbuf.append(chars[i]);
                }
                state = 0;
                break;
            case 2:
                if (chars[i] == 'x' || chars[i] == 'X') {
                    state = 3;
                } else if (chars[i] == 'o' || chars[i] == 'O') {
                    state = 5;
                } else if (chars[i] <= '9' && chars[i] >= '0') {
                    state = 4;
                    // Stepping back lets state 4 read this first digit. The step-back in the else
                    // branch likewise re-reads the character after a bare "&#".
                    i--;
                } else {
                    sbuf.append("&#");
                    state = 0;
                    i--;
                }
                break;
            case 3:
                // The len[0]++ < 4 test caps hex at four digits. In "&#x12345;" the fifth digit
                // fails every branch, so "5;" is copied as text and the value 0x1234 is dropped.
                if (chars[i] <= '9' && chars[i] >= '0' && len[0]++ < 4) {
                    ety[0] = (ety[0] << 4) + (chars[i] - '0');
                } else if (chars[i] <= 'F' && chars[i] >= 'A' && len[0]++ < 4) {
                    ety[0] = (ety[0] << 4) + (chars[i] - 'A' + 10);
                } else if (chars[i] <= 'f' && chars[i] >= 'a' && len[0]++ < 4) {
                    ety[0] = (ety[0] << 4) + (chars[i] - 'a' + 10);
                } else if (chars[i] == ';') {
                    if (ety[0] <= 0xffff) {
                        sbuf.append((char) (ety[0]));
                    }
                    state = 0;
                } else {
                    // Any other character ends the entity and only that character is kept, so
                    // "&#x4g" gives "g".
                    sbuf.append(chars[i]);
                    state = 0;
                }
                break;
            case 4:
                if (chars[i] <= '9' && chars[i] >= '0' && len[0]++ < 5) {
                    ety[0] = (ety[0] * 10) + (chars[i] - '0');
                } else if (chars[i] == ';') {
                    // Values above 0xffff do not fit a char and are skipped, so "&#99999;" yields
                    // nothing.
                    if (ety[0] <= 0xffff) {
                        sbuf.append((char) (ety[0]));
                    }
                    state = 0;
                } else {
                    sbuf.append(chars[i]);
                    state = 0;
                }
                break;
            case 5:
                if (chars[i] <= '7' && chars[i] >= '0' && len[0]++ < 8) {
                    ety[0] = (ety[0] << 3) + (chars[i] - '0');
                } else if (chars[i] == ';') {
                    if (ety[0] <= 0xffff) {
                        sbuf.append((char) (ety[0]));
                    }
                    state = 0;
                } else {
                    sbuf.append(chars[i]);
                    state = 0;
                }
                break;
            case 6:
                // Further whitespace is skipped. The first other character is re-read in state 0,
                // so a following '&' can still start an entity.
                if (chars[i] != ' ' && chars[i] != '\r' && chars[i] != '\n' && chars[i] != '\t') {
                    state = 0;
                    i--;
                }
                break;
            }
        }
        // Input that ends inside an entity keeps its raw text from the '&' onward, so "x&#12"
        // stays "x&#12".
        if (state >= 1 && state <= 5) {
            sbuf.append(str.substring(entityStart));
        }
        return sbuf.toString();
    }

    public TextInput() {
        super();
    }

    public TextInput(int mode, int maxLength) {
        text = "";
        selecting = false;
        symbolIndex = 0;
        // The first char of each row is compared with the int key code, so the rows match the key
        // codes of '0' to '9'. The rows for 0 and 1 hold punctuation instead of letters.
        keyTable = new char[][] {
                { '0', '0', '+', '-', '=', '_', '*', '/', '\\', '|', ',', '.', '?', ':', ';', '\'', '"', '<', '>', '[', ']', '{', '}', '`' },
                { '1', '1', ' ', '#', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')' },
                { '2', '2', 'a', 'b', 'c' }, { '3', '3', 'd', 'e', 'f' },
                { '4', '4', 'g', 'h', 'i' }, { '5', '5', 'j', 'k', 'l' },
                { '6', '6', 'm', 'n', 'o' }, { '7', '7', 'p', 'q', 'r', 's' },
                { '8', '8', 't', 'u', 'v' }, { '9', '9', 'w', 'x', 'y', 'z' } };
        symbols = new char[] { ' ', '#', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '+', '-', '=', '_', '*', '/', '\\', '|', ',', '.',
                '?', ':', ';', '\'', '"', '<', '>', '[', ']', '{', '}', '`' };
        selectLabel = "选择";
        cancelLabel = "取消";
        this.maxLength = 12;
        this.inputMode = mode;
        this.maxLength = maxLength;
        if (this.inputMode == 0) {
            caseMode = 1;
        }
    }

    void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getText() {
        return text;
    }

    /**
     * Every edit made by key handling passes through here, keeping text, the static
     * Engine.lastInput and the box in step. setText changes text alone.
     */
    public void commitText(String newText, EditBox box) {
        text = newText;
        Engine.lastInput = newText;
        box.setText(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    protected void cancelSelecting(boolean committed) {
        selecting = false;
    }

    public boolean handleKey(final int keyCode, final int code, EditBox box) {
        final boolean classic = inputMode == 2;
        final boolean numericMode = inputMode == 0;
        if (classic) {
            if (this.handleKeyPress(keyCode, code, box)) {
                return true;
            }
        } else if (numericMode) {
            // '*' toggles the symbol picker
            if (keyCode == 42) {
                // Opening the picker first commits any pending letter, and the picker will not
                // open once text is full. Closing it with '*' adds nothing.
                if (!selecting) {
                    commitPending(box);
                    if (getText().length() >= maxLength) {
                        return true;
                    }
                }
                selecting = !selecting;
                return true;
            }
            if (selecting) {
                switch (code) {
                // Moving up from the top row wraps to the same column in the lowest row that has
                // it. With 35 symbols and 8 per row the last row holds 32 to 34, so index 1 goes
                // to 33 but index 5 goes to 29.
                case 1:
                    symbolIndex -= symbolsPerRow;
                    if (symbolIndex < 0) {
                        final int off = (symbolIndex + symbolsPerRow) % symbolsPerRow;
                        if (off < (symbols.length % symbolsPerRow)) {
                            symbolIndex = (symbols.length / symbolsPerRow) * symbolsPerRow + off;
                        } else {
                            symbolIndex = (symbols.length / symbolsPerRow - 1) * symbolsPerRow + off;
                        }
                    }
                    return true;
                case 2:
                    symbolIndex--;
                    if (symbolIndex < 0) {
                        symbolIndex = symbols.length - 1;
                    }
                    return true;
                case 5:
                    symbolIndex++;
                    if (symbolIndex >= symbols.length) {
                        symbolIndex = 0;
                    }
                    return true;
                case 6:
                    // Moving down past the end wraps to the top row in the same column: 29 + 8 =
                    // 37, and 37 % 8 = 5.
                    symbolIndex += symbolsPerRow;
                    if (symbolIndex >= symbols.length) {
                        symbolIndex %= symbolsPerRow;
                    }
                    return true;
                case 8:
                    handleSoftKey(selectLabel, box);
                    return true;
                }
                return false;
            }
            if (this.handleKeyPress(keyCode, code, box)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleKeyPress(final int keyCode, final int code, EditBox box) {
        // '#' cycles between 123, abc and ABC
        if (keyCode == 35 && inputMode == 0) {
            // caseMode steps 0, 1, 2, then wraps to 0. Outside inputMode 0, '#' matches no
            // keyTable row and only commits the pending letter.
            if (++caseMode > 2) {
                caseMode = 0;
            }
            return true;
        }
        // Since && binds tighter than ||, this fires for code 2 unless the key code is 52, or for
        // key codes -8, -12 and -12345. The pending letter is committed first and then removed, so
        // "ab" with a pending 'c' stays "ab".
        if (code == 2 && keyCode != 52 || keyCode == -8 || keyCode == -12 || keyCode == -12345) {
            commitPending(box);
            final String currentText = getText();
            if (currentText.length() > 0) {
                commitText(currentText.substring(0, currentText.length() - 1), box);
            }
            return true;
        }
        char ch = '\0';
        int keyIndex = -1;
        for (int i = 0; i < keyTable.length; i++) {
            if (keyTable[i][0] == keyCode) {
                keyIndex = i;
                break;
            }
        }
        if (keyIndex >= 0) {
            // When text is full the key is consumed without change, and any pending letter is left
            // as it is.
            if (getText().length() >= maxLength) {
                return true;
            }
            switch (caseMode) {
            case 0:
                // Column 0 of each row is its digit, so in digit mode the key appends that digit
                // at once and nothing is left pending.
                ch = getKeyChar(keyIndex, 0);
                if (ch >= '0' && ch <= '9') {
                    String currentText = getText();
                    commitText(currentText + ch, box);
                }
                break;
            case 1:
            case 2: {
                if (pendingTimer > 0) {
                    // Same key pressed again: cycle to the next character
                    if (lastKey == keyIndex) {
                        // For key '2' the row has 5 entries, so cycleIndex runs 1, 2, 3, 0, 1
                        // modulo 4, showing a, b, c, 2, a.
                        cycleIndex = (cycleIndex + 1) % (keyTable[lastKey].length - 1);
                        pendingTimer = 14;
                        break;
                    }
                    // A different key commits the previous letter first. The length is checked
                    // again because that commit may have filled the text.
                    commitPending(box);
                    if (getText().length() >= maxLength) {
                        return true;
                    }
                }
                // A new press sets 16 and a repeat sets 14. onTimeout commits when the count
                // reaches 1, so that takes 15 or 13 calls.
                pendingTimer = 16;
                lastKey = keyIndex;
                cycleIndex = 1;
                break;
            }
            }
            return true;
        }
        // Any key outside keyTable commits the pending letter and is reported as not handled.
        this.commitPending(box);
        return false;
    }

    public void onTimeout(EditBox box) {
        if (pendingTimer > 0) {
            pendingTimer--;
            if (pendingTimer == 1) {
                commitPending(box);
            }
        }
    }

    public void commitPending(final EditBox editBox) {
        if (pendingTimer > 0) {
            pendingTimer = 0;
            final String currentText = getText();
            char ch = getCurrentChar();
            commitText(currentText + ch, editBox);
        }
    }

    public char getCurrentChar() {
        char ch = getKeyChar(lastKey, cycleIndex);
        // Only a to z are upper-cased in caseMode 2; digits and punctuation from the cycle pass
        // through unchanged.
        if (caseMode == 2 && ch >= 'a' && ch <= 'z') {
            ch = (char) ('A' + (ch - 'a'));
        }
        return ch;
    }

    private char getKeyChar(int keyIndex, int charIndex) {
        return keyTable[keyIndex][charIndex + 1];
    }

    public void paintInput(final Graphics g, int x, int y, final int maxX) {
        final long now = System.currentTimeMillis();
        // Blinking caret
        if (now % 1500L < 1000L) {
            g.setColor(0x155183);
            g.drawLine(x, y, x, y + g.getFont().getHeight() - 3);
        }
        // The pending letter is not yet in text, so it is painted at the caret, white on a blue
        // box.
        if (pendingTimer > 0) {
            final char ch = getCurrentChar();
            final Font f = g.getFont();
            final int w = f.charWidth(ch);
            final int h = f.getHeight() + 1;
            g.setColor(0x0000ff);
            g.fillRect(x, y, w, h);
            g.setColor(0xffffff);
            g.drawChar(ch, x, y + h - 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (this.inputMode == 0) {
            String modeLabel = "abc";
            if (this.caseMode == 0) {
                modeLabel = "123";
            } else if (this.caseMode == 1) {
                modeLabel = "abc";
            } else if (this.caseMode == 2) {
                modeLabel = "ABC";
            }
            g.setColor(0xffffff);
            final int labelWidth = g.getFont().stringWidth(modeLabel);
            x = maxX - labelWidth - 2;
            y += g.getFont().getHeight() - 1;
            g.fillRoundRect(x, y, labelWidth + 4, g.getFont().getHeight() + 2, 4, 4);
            g.setColor(0);
            g.drawRoundRect(x, y, labelWidth + 4, g.getFont().getHeight() + 2, 4, 4);
            g.drawString(modeLabel, x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paintSymbolPicker(final Graphics g) {
        if (!this.selecting) {
            return;
        }
        final int size = Math.max(g.getFont().getHeight() + 2, g.getFont().charWidth('\u56fd') + 2);
        // With a 240-pixel screen and 16-pixel cells this gives 14 per row, 3 rows for 35 symbols,
        // a 64-pixel panel including the title row, and sx = (240 - 224) / 2 = 8.
        symbolsPerRow = Game.screenWidth / size - 1;
        symbolRows = (symbols.length + symbolsPerRow - 1) / symbolsPerRow;
        final int height = (symbolRows + 1) * size;
        int sx = (Game.screenWidth - symbolsPerRow * size) / 2;
        // The panel sits two cells above the screen bottom and is clamped to the top when the
        // screen is too short.
        int sy = Game.screenHeight - height - size * 2;
        if (sy < 0) {
            sy = 0;
        }
        g.setColor(0x444444);
        g.fillRect(sx, sy, symbolsPerRow * size, height);
        g.setColor(0x888888);
        g.drawRect(sx, sy, symbolsPerRow * size, height);
        g.setColor(0xaaaaaa);
        // The highlight is offset by one cell because the first row of the panel holds the title.
        g.fillRect(sx + (symbolIndex % symbolsPerRow) * size, sy + size + (symbolIndex / symbolsPerRow) * size, size, size);
        g.setColor(0xffffff);
        g.drawString("选择符号：", sx + 5, sy + 1, Graphics.TOP | Graphics.LEFT);
        sy += size;
        g.setColor(0x888888);
        for (int i = 0; i <= symbolRows; i++) {
            g.drawLine(sx, sy + i * size, sx + size * symbolsPerRow, sy + i * size);
        }
        for (int i = 0; i <= symbolsPerRow; i++) {
            g.drawLine(sx + i * size, sy, sx + i * size, sy + size * symbolRows);
        }
        final int insetX = (size - g.getFont().getHeight() + 1) / 2;
        g.setColor(0xffffff);
        for (int i = 0; i < symbolRows; i++) {
            for (int j = 0; j < symbolsPerRow; j++) {
                if (i * symbolsPerRow + j < symbols.length) {
                    g.drawChar(symbols[i * symbolsPerRow + j], sx + j * size + (size / 2), sy + i * size + insetX, Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
    }

    public boolean handleSoftKey(final String label, EditBox editBox) {
        if (this.selecting) {
            // Select appends the highlighted symbol and closes the picker; cancel only closes it.
            // While the picker is open every label is consumed.
            if (label == selectLabel) {
                selecting = false;
                final String currentText = getText();
                final char ch = symbols[symbolIndex];
                commitText(currentText + ch, editBox);
                return true;
            }
            if (label == cancelLabel) {
                selecting = false;
                return true;
            }
            return true;
        }
        return false;
    }
}
