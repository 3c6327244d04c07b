/*
 * Shows a modal TextBox for short numeric input and blocks the calling thread until OK or Back is
 * chosen. show installs the box with both commands and polls two flags every 40 ms, and
 * commandAction sets those flags when a command arrives. show then puts Main.canvas back and
 * returns whether OK was chosen, with the entered text left in inputText.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

final class TextInputDialog implements CommandListener {
    public String inputText = null;
    private Command okCommand = new Command(TextUtil.get(24), Command.OK, 1);
    private Command cancelCommand = new Command(TextUtil.get(28), Command.BACK, 2);
    private TextBox textBox;
    private String title;
    /**
     * Volatile, because commandAction writes these flags while show polls them from the blocked
     * thread.
     */
    private volatile boolean confirmed = false;
    private volatile boolean cancelled = false;

    TextInputDialog(int maxChars, int constraints, int initialValue) {
        this.title = TextUtil.get(71);
    }

    @Override
    public final void commandAction(Command cmd, Displayable scr) {
        if (cmd == this.okCommand) {
            this.inputText = this.textBox.getString();
            // Counts as confirmed only when the box returns a non-null string.
            if (this.inputText != null) {
                this.confirmed = true;
            }
        }
        if (cmd == this.cancelCommand) {
            this.cancelled = true;
        }
    }

    public final boolean show() {
        // At most 12 characters.
        this.textBox = new TextBox(this.title, "", 12, TextField.PHONENUMBER);
        this.textBox.addCommand(this.okCommand);
        this.textBox.addCommand(this.cancelCommand);
        this.textBox.setCommandListener(this);
        Display.getDisplay(Main.midlet).setCurrent(this.textBox);
        // The flags are never reset, so calling show again on an answered dialog returns at once
        // with the earlier result.
        while (!this.confirmed && !this.cancelled) {
            try {
                Thread.sleep(40L);
            } catch (Exception ex) {
            }
        }
        Display.getDisplay(Main.midlet).setCurrent(Main.canvas);
        try {
            Thread.sleep(40L);
        } catch (Exception ex) {
        }
        return this.confirmed;
    }
}
