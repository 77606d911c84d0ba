/*
 * Shows a non-modal warning popup with an icon and an HTML message, placed by default at the
 * bottom-right of the main frame's desktop area. The chained constructors fill in defaults down to
 * the full one, which sets the text, colour, border and position. Each execute() call beeps: the
 * first call shows the popup and sets Procedure.alarmPokrenut, and later calls toggle the message
 * colour so it blinks. OK runs the stored action command, with parameters if given, through the
 * application's action handler. close() clears the flag again.
 */
package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AlarmDialog extends OsnovaDialog {

    /**
     * Created in createDialogArea(). The full constructor uses it right after super(...), so it
     * must already exist when the superclass constructor returns.
     */
    private JLabel lNaziv;
    /**
     * Action command for okPressed(). When it is null, OK only closes the dialog.
     */
    private String pozovi;

    ArrayList<Object> paramsVrijednosti;
    private Application aApp;
    private static final long serialVersionUID = 298495479654150852L;

    public AlarmDialog(Application aAppl, String aMessage, String aPozovi) throws HeadlessException {
        this(aAppl, aMessage, aPozovi, false, false);
    }

    public AlarmDialog(Application aAppl, String aMessage, String aPozovi, boolean aLeft, boolean aUp) throws HeadlessException {
        this(aAppl, aMessage, aPozovi, aLeft, aUp, false);
    }

    public AlarmDialog(Application aAppl, String aMessage, String aPozovi, boolean aLeft, boolean aUp, boolean aRedFont) throws HeadlessException {
        this(aAppl, aMessage, aPozovi, null, aLeft, aUp, aRedFont);
    }

    /**
     * aLeft moves the dialog to the desktop's left edge, aUp changes the vertical offset, and
     * aRedFont starts the message in red.
     */
    public AlarmDialog(Application aAppl, String aMessage, String aPozovi, ArrayList<Object> aParamsVrijednosti, boolean aLeft, boolean aUp, boolean aRedFont) throws HeadlessException {

        super(aAppl.getMainFrame(), false, true, false, true);

        setName("AlarmDialog");

        if (aRedFont) {
            lNaziv.setForeground(Color.red);
        }
        
        // The message is wrapped in html tags, so it may contain markup such as line breaks and
        // JLabel will wrap it.
        lNaziv.setText("<html>" + aMessage + "</html>");

        aApp = aAppl;

        pozovi = aPozovi;
        paramsVrijednosti = aParamsVrijednosti;

        SwingUtil.addMatteBorder(getRootPane(), 2, 2, 2, 2, Color.red);

        setAutoRequestFocus(false);

        // pack() must run before getSize() below, because frameSize is used to place the dialog's
        // right and bottom edges.
        pack();

        Dimension containerSize = aAppl.getDesktop().getSize();
        Dimension ownerSize = aAppl.getMainFrame().getSize();
        // This is the width and height of the frame that lies outside the desktop pane. The final
        // location subtracts it back out.
        int virtualWidth = ownerSize.width - containerSize.width;
        int virtualHeight = ownerSize.height - containerSize.height;
        Dimension frameSize = this.getSize();

        if (Opcije.aplikacija.equalsIgnoreCase("VOZILA")) {
            // For the VOZILA application the offsets come from the display mode of the first
            // screen device, not from the frame.
            DisplayMode dm = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();
            virtualHeight = dm.getHeight() - virtualHeight;
            SystemOut.println("ssssssss " + virtualHeight);

            virtualWidth = dm.getWidth() - virtualWidth;
            SystemOut.println("ssssssss " + virtualWidth);
        } else {
            DisplayMode dm = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getDisplayMode();

            if (aLeft) {
                SystemOut.println("virtualWidth " + virtualWidth);
                SystemOut.println("ownerSize.width " + ownerSize.width);
                SystemOut.println("containerSize.width " + containerSize.width);
                SystemOut.println("dm.getWidth() " + dm.getWidth());
                // With the default width offset, x = owner.w - (owner.w - desktop.w) + desktop.x -
                // frame.w, which puts the dialog at the desktop's right edge. With this width
                // offset, x = owner.w - (owner.w - frame.w) + desktop.x - frame.w = desktop.x, the
                // left edge.
                virtualWidth = ownerSize.width - frameSize.width;
            }
            if (aUp) {
                virtualHeight = ownerSize.height - virtualHeight;
            }
        }

        this.setVisible(false);

        this.revalidate();

        // place the dialog relative to the desktop area of the main frame
        this.setLocation((ownerSize.width - virtualWidth + aAppl.getDesktop().getLocation().x - frameSize.width) / 1, (ownerSize.height - virtualHeight + aAppl.getDesktop().getLocation().y + 23 - frameSize.height) / 1);

    }

    protected Container createDialogArea() {
        Container panel = super.createDialogArea();

        initComponents();
        layoutComponents(panel);

        // Clearing the preferred size lets pack() size the panel from the label and icon.
        panel.setPreferredSize(null);
        PelleVex.setPelleVexTraversal(panel, true);

        return panel;
    }

    private void initComponents() {
        lNaziv = SwingUtil.createJLabel("<html> </html>");
    }

    /**
     * A Swing component has one parent, so adding lNaziv to gornjiPanel later moves it to that
     * panel's EAST slot.
     */
    private void layoutComponents(Container aContainer) {
        aContainer.add(lNaziv);

        JPanel gornjiPanel = UnosFrame.createBorderPane(false);
        JPanel glavniPanel = UnosFrame.createBorderPane(false);

        SwingUtil.addEmptyBorder(gornjiPanel, 5, 5, 5, 5);

        gornjiPanel.add(SwingUtil.createJLabel(ImageCache.getIcon("osnova/32px-warning_icon.png")), BorderLayout.WEST);
        gornjiPanel.add(SwingUtil.createJLabel(" ", 10), BorderLayout.CENTER);
        gornjiPanel.add(SwingUtil.createJLabel("", 10), BorderLayout.SOUTH);
        gornjiPanel.add(lNaziv, BorderLayout.EAST);
        glavniPanel.add(gornjiPanel, BorderLayout.NORTH);

        aContainer.add(glavniPanel);

    }

    @Override
    protected void createButtonsForBar(final Container aContainer) {
        createButton("", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("", "button.cancel", ImageCache.getIcon("osnova/hsi_ni01.gif"), aContainer);
    }

    @Override
    protected void okPressed() {

        if (pozovi != null) {

            // If parameter values were given, they go to the handler with the command.
            if (paramsVrijednosti != null) {
                aApp.getActionHandler().handleActionCommand(pozovi, paramsVrijednosti);
            } else {
                aApp.getActionHandler().handleActionCommand(pozovi);
            }

        }
        // The superclass runs after the command, so the command is dispatched before the dialog's
        // own OK handling.
        super.okPressed();
    }

    @Override
    public boolean execute() {

        Toolkit.getDefaultToolkit().beep();

        // Repeated calls keep the same dialog instance: only the first call shows it and sets the
        // global alarm flag.
        if (this.isVisible() == false) {
            this.setVisible(true);
            Procedure.alarmPokrenut = true;
        } else {

            // Swaps red and the normal label colour on each call, so the caller's repeated
            // execute() calls make the text blink.
            this.lNaziv.setForeground(lNaziv.getForeground().equals(Color.red) ? UnosFrame.bojaLabela : Color.red);

        }

        return true;
    }

    @Override
    public void close() {
        // The flag is cleared before the superclass close runs.
        Procedure.alarmPokrenut = false;
        super.close();
    }
}
