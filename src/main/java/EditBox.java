/*
 * Single-line text input item that maps its mode to a MIDP TextField constraint, keeps the entered
 * text along with a width-limited display copy, and paints one of three looks depending on
 * selection and focus.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

final class EditBox extends Item {
	String hint;
	String defaultText;
	String inputText;
	String displayText;
	boolean focused;
	int fieldId;
	int selectedIndex = -1;
	private int mode = 0;
	int inputType = 0;
	

	/**
	 * Height comes from the engine's line height; the event type argument is not stored here.
	 */
	EditBox(int align, int x, int y,  byte param, int eventType, int mode, int inputType, Engine engine) {
		super(true, align, x, y, param);
		height = engine.lineHeight;
		focused = false;
		this.mode = mode;
		this.inputType = inputType;
	}

	/**
	 * Modes 1 to 7 map to one TextField constraint each; any other mode gives 0, which is
	 * TextField.ANY.
	 */
	final int getInputFlags() {
		int flag = 0;
		switch (mode) {
		case 1:
			flag = TextField.NUMERIC;
			break;
		case 2:
			flag = TextField.PASSWORD;
			break;
		case 3:
			flag = TextField.DECIMAL;
			break;
		case 4:
			flag = TextField.PHONENUMBER;
			break;
		case 5:
			flag = TextField.EMAILADDR;
			break;
		case 6:
			flag = TextField.URL;
			break;
		case 7:
			flag = TextField.UNEDITABLE;
			break;
		}

		return flag;

	}

	// Password input is stored encoded and shown as asterisks.
	final void setText(String source) {
		inputText = source;
		// The display copy is cut to four pixels less than the field width, leaving room for the
		// text inset used in paint.
		displayText = Logger.truncate(inputText, width - 4);
		int flags = getInputFlags();
		// Only mode 2 yields PASSWORD, so only that mode replaces the stored text.
		if (flags == TextField.PASSWORD) {
			inputText =  Encoder.encode(inputText.getBytes());
			// The asterisk count follows the truncated display text, not the full input, so a long
			// password shows at most as many stars as fit.
			int length = displayText.length();
			displayText = "";
			for (int i = 0; i < length; i++) {
				displayText += "*";
			}
		}
	}

	final int getFieldWidth() {
		return width;
	}

	final int getTotalHeight() {
		// Two extra pixels are added as spacing below the box.
		return height + 2;
	}

	final void paint(int y, int selected, Graphics graphics) {
		// The selected and focused look has a white fill, the selected but unfocused look has a
		// blue fill, and any other item gets the plain background with a shadow border.
		if (index == selected) {
			if (focused) {
				graphics.setColor(0xFFFFFF);
				graphics.fillRect(x, y, width, height);
				graphics.setColor(Game.colorBorder);
				graphics.drawRect(x, y, width - 1, height - 1);
				graphics.setColor(0x028FFA);
				graphics.drawRect(x + 1, y + 1, width - 3, height - 3);
				graphics.setColor(Game.colorWhiteText);
			} else {
				graphics.setColor(Game.colorBlueFill);
				graphics.fillRect(x, y, width, height);
				graphics.setColor(Game.colorBorder);
				graphics.drawRect(x, y, width - 1, height - 1);
				graphics.setColor(0x028FFA);
				graphics.drawRect(x + 1, y + 1, width - 3, height - 3);
				graphics.setColor(Game.colorWhiteText);
			}
		} else {
			graphics.setColor(Game.colorWhiteBg);
			graphics.fillRect(x, y, width, height);
			graphics.setColor(Game.colorShadow);
			graphics.drawRect(x, y, width - 1, height - 1);
			graphics.setColor(Game.colorTextDim);
		}
		if (displayText != null) {
			graphics.drawString(displayText, x + 3, y, Graphics.TOP | Graphics.LEFT);
		}
	}

}
