/*
 * Wraps a UnosFrame in a modal, undecorated JDialog so the frame shows as a blocking dialog. The
 * constructor adds the frame, makes it visible and gives it a back-reference to this dialog.
 * execute() centres the dialog and shows it, which blocks until it is hidden. close() only hides
 * it.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.util.SwingUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/*
 * Class to show frame in dialog
 */

public class DialogWithFrame extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    UnosFrame showFrameInDialog = null;

    /**
     * Passes the owner and modal=true to JDialog. The later setModal(true) repeats that.
     */
    public DialogWithFrame(final java.awt.Frame owner, UnosFrame showFrame) {
        super(owner, true);

        setModal(true);
        showFrameInDialog = showFrame;
        setUndecorated(true);
        add(showFrameInDialog);

        showFrameInDialog.setVisible(true);
        showFrameInDialog.setOwnerDialog(this);
        SystemOut.println("showFrameInDialog.getApplication()-isBlokirajAplikaciju---" + showFrameInDialog.getApplication().isBlokirajAplikaciju());
        pack();
    }

    /**
     * Has no owner frame, so JDialog's default shared owner is used.
     */
    public DialogWithFrame(UnosFrame showFrame) {

        setModal(true);
        showFrameInDialog = showFrame;
        setUndecorated(true);
        add(showFrameInDialog);

        showFrameInDialog.setVisible(true);
        showFrameInDialog.setOwnerDialog(this);
        pack();
    }

    /**
     * Because the dialog is modal, setVisible(true) returns only after close() or some other code
     * hides it. It then always returns true.
     */
    public boolean execute() {

        SwingUtil.centerInScreen(this);
        this.setVisible(true);

        return true;
    }
    
    /**
     * Hides without disposing, so the same dialog and its frame can be shown again with execute().
     */
    public void close() {
        SystemOut.println("close----#");
        this.setVisible(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
