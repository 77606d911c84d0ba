package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base of the framework's dialogs: a dialog area (createDialogArea) over a bar of buttons
 * (createButtonsForBar). The constructor builds both, so fields a subclass fills in
 * createDialogArea must have no initializers. The "button.ok" button calls okPressed, which sets
 * the return code OK and closes; "button.cancel" and Escape call cancelPressed. execute() shows
 * the dialog and, for a modal one, tells whether it was closed with OK.
 */
public class OsnovaDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    public static final int OK = 1;
    public static final int CANCEL = 2;

    private int returnCode = 0;
    protected Container dialogArea;
    protected JPanel buttonBar;
    /** The frame that owns the dialog (e.g. the parent of its messages). */
    protected Frame ownerFrame;
    /** The bar of buttons under the dialog area (the same panel as buttonBar). */
    protected JPanel panelButtons;
    /** The caption of the button last pressed. */
    public String buttonNamePressed = "";

    /** The rows a dialog with a list shows (its subclass fills it from sql). */
    protected com.pellevex.basetools.table.CursorTableModel kursor = new com.pellevex.basetools.table.CursorTableModel();
    /** The query of kursor. */
    protected String sql = "";
    /** Escape in a field or list of the dialog closes it as Odustani. */
    protected java.awt.event.KeyListener zatvori = new java.awt.event.KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                cancelPressed();
            }
        }
    };

    /** A variant the subclass lays out by (e.g. 1 for retail); set before createDialogArea. */
    protected int izbor;

    public OsnovaDialog(Frame owner, boolean modal) {
        this(owner, modal, false, true, false);
    }

    /** A modal dialog whose subclass lays out variant aIzbor. */
    public OsnovaDialog(Frame owner, int aIzbor) {
        super(owner, true);
        ownerFrame = owner;
        izbor = aIzbor;
        izgradi(false, true, false);
    }

    /**
     * @param aBezOkvira undecorated
     * @param aPromjenljivaVelicina resizable
     * @param aUvijekNavrhu always on top
     */
    public OsnovaDialog(Frame owner, boolean modal, boolean aBezOkvira, boolean aPromjenljivaVelicina,
            boolean aUvijekNavrhu) {
        super(owner, modal);
        ownerFrame = owner;
        izgradi(aBezOkvira, aPromjenljivaVelicina, aUvijekNavrhu);
    }

    private void izgradi(boolean aBezOkvira, boolean aPromjenljivaVelicina, boolean aUvijekNavrhu) {
        setUndecorated(aBezOkvira);
        setResizable(aPromjenljivaVelicina);
        setAlwaysOnTop(aUvijekNavrhu);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelPressed();
            }
        });
        getRootPane().registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelPressed();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        dialogArea = createDialogArea();
        content.add(dialogArea, BorderLayout.CENTER);
        buttonBar = new JPanel(new FlowLayout(FlowLayout.CENTER));
        panelButtons = buttonBar;
        createButtonsForBar(buttonBar);
        content.add(buttonBar, BorderLayout.SOUTH);
        pack();
    }

    /** The area above the buttons; subclasses add their fields to it. */
    protected Container createDialogArea() {
        return new JPanel();
    }

    /** The OK and Cancel buttons; subclasses may put others. */
    protected void createButtonsForBar(final Container aContainer) {
        createButton("OK", "button.ok", null, aContainer);
        createButton("Odustani", "button.cancel", null, aContainer);
    }

    /**
     * Adds to aContainer a button with caption aNaziv; aKomanda "button.ok" calls okPressed,
     * "button.cancel" cancelPressed and any other buttonPressed(aKomanda).
     */
    protected JButton createButton(final String aNaziv, final String aKomanda, Icon aIcon, Container aContainer) {
        JButton button = new JButton(aNaziv, aIcon);
        button.setActionCommand(aKomanda);
        button.setFont(UnosFrame.fontLabela);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonNamePressed = aNaziv;
                if ("button.ok".equals(aKomanda)) {
                    okPressed();
                } else if ("button.cancel".equals(aKomanda)) {
                    cancelPressed();
                } else {
                    buttonPressed(aKomanda);
                }
            }
        });
        if (aContainer != null) {
            aContainer.add(button);
        }
        if ("button.ok".equals(aKomanda)) {
            getRootPane().setDefaultButton(button);
        }
        return button;
    }

    protected void buttonPressed(String aKomanda) {
    }

    protected void okPressed() {
        setReturnCode(OK);
        close();
    }

    protected void cancelPressed() {
        setReturnCode(CANCEL);
        close();
    }

    public void setCaption(String aNaslov) {
        setTitle(aNaslov);
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int aCode) {
        returnCode = aCode;
    }

    /**
     * Shows the dialog centred on its owner and blocks until it is closed: every caller reads the
     * choice right after, also those made with modal false.
     */
    public boolean execute() {
        returnCode = 0;
        setModal(true);
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return returnCode == OK;
    }

    /** Hides the dialog; execute can show it again. */
    public void close() {
        setVisible(false);
    }
}
