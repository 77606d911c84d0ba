/*
 * Builds a "Servis" launcher window as an internal frame. It has a header with the company name,
 * the year and an exit button, an icon panel, and three titled columns of buttons for registers,
 * data entry and reports. Each action button builds one specific form with the Application given
 * to the constructor and passes it to application.showFrame. The exit button sends the
 * "frame.close" command through the action handler of the static UnosFrame.application and then
 * disposes this frame. Colours and fonts come from UnosFrame statics, and the header text comes
 * from Procedure statics, read once when the frame is built.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.osnova.db.Procedure;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Internal frame that only dispatches: it holds no data of its own beyond the Application
 * reference and its Swing components.
 */
public class PocetnaStranaZaServis extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Application passed to every form a menu button opens and used to show it; set in the
     * constructor and never reassigned afterwards.
     */
    protected Application application = null;

    /**
     * The field is assigned before initComponents, so every button handler wired there finds it
     * set by the time it can be clicked.
     */
    public PocetnaStranaZaServis(Application application) {
        this.application = application;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component must be created here before any later line configures it or adds it to a
        // panel, because the fields start out null.
        pnlTop = new JPanel();
        lblPreduzece = new JLabel();
        pnlMainButtons = new JPanel();
        btnIzlaz = new JButton();
        jPanel3 = new JPanel();
        jButton9 = new JButton();
        jPanel5 = new JPanel();
        jPanel1 = new JPanel();
        jButton3 = new JButton();
        jButton10 = new JButton();
        jButton1 = new JButton();
        jPanel4 = new JPanel();
        btnZapisPrijem = new JButton();
        jButton7 = new JButton();
        jButton2 = new JButton();
        jButton22 = new JButton();
        jButton12 = new JButton();
        jPanel2 = new JPanel();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();

        // Setting setClosable(true) lets the title-bar close button dispose the frame through
        // JInternalFrame's default close operation; only btnIzlaz also sends the "frame.close"
        // command.
        setBackground(UnosFrame.pozadina);
        setClosable(true);
        setMaximizable(false);
        setTitle("Servis");

        // The header is one shade darker than the frame background, and btnIzlaz uses the same
        // shade so that it blends into the header.
        pnlTop.setBackground(UnosFrame.pozadina.darker());

        lblPreduzece.setFont(new java.awt.Font("Tahoma", Font.BOLD, 18)); // NOI18N
        lblPreduzece.setForeground(UnosFrame.bojaNatpisaDugmeta);
        // The string is concatenated once at construction, so later changes to
        // Procedure.naziv_preduzeca or godina_preduzeca do not update the label; a name A and year
        // B appear as " A - B".
        lblPreduzece.setText(" " +Procedure.naziv_preduzeca + " - " +Procedure.godina_preduzeca);

        pnlMainButtons.setBackground(new java.awt.Color(204, 204, 255));
        pnlMainButtons.setOpaque(false);
        // With rows fixed at 1, GridLayout derives its columns from the number of components, so
        // the single exit button gets one cell filling the whole 106-pixel-wide panel.
        pnlMainButtons.setLayout(new java.awt.GridLayout(1, 5, 3, 0));

        btnIzlaz.setBackground(UnosFrame.pozadina.darker());
        btnIzlaz.setFont(UnosFrame.fontLabela);
        // getResource returns null for a missing image path, and building an ImageIcon from a null
        // URL fails, so every icon path in this method must exist on the classpath or the frame
        // cannot be built.
        btnIzlaz.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/kraj18.gif")));
        btnIzlaz.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnIzlazActionPerformed(evt);
            }
        });
        // Focus feedback: the button takes the caption colour while focused and returns to the
        // header shade when focus leaves.
        btnIzlaz.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                btnIzlazFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                btnIzlazFocusLost(evt);
            }
        });

        pnlMainButtons.add(btnIzlaz);

        GroupLayout pnlTopLayout = new GroupLayout(pnlTop);
        pnlTop.setLayout(pnlTopLayout);
        // The label has a preferred width of 240 and no maximum, while the button panel is fixed
        // at 106, so any extra header width goes entirely to the label.
        pnlTopLayout.setHorizontalGroup(pnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlTopLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblPreduzece, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addGap(4, 4, 4)
                .addComponent(pnlMainButtons, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
        );
        // The label and the button panel are both fixed at 52 pixels high and centred on each
        // other, with an 11-pixel gap below them.
        pnlTopLayout.setVerticalGroup(pnlTopLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTopLayout.createSequentialGroup()
                .addGroup(pnlTopLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(pnlMainButtons, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPreduzece, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE))
                .addGap(11, 11, 11))
        );

        // A non-opaque panel lets the frame background show through; the other panels use the same
        // setting for the same reason.
        jPanel3.setOpaque(false);

        // jButton9 carries only an icon, and no listener is attached to it in this class.
        jButton9.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/servis.gif"))); // NOI18N

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Container gaps on both sides and a 195 by 157 preferred size keep the icon button inset
        // within the left panel while letting it grow.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton9, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton9, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel5.setOpaque(false);
        // Three equal columns hold, from left to right, the registers panel, the data-entry panel
        // and the reports panel, in the order they are added below.
        jPanel5.setLayout(new java.awt.GridLayout(1, 3));

        // The titled border uses the shared label font and caption colour so that the group title
        // matches the button text.
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Registri", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, UnosFrame.fontLabela, UnosFrame.bojaNatpisaDugmeta));
        jPanel1.setOpaque(false);
        // Three rows match the three buttons added to this panel; a different count would change
        // the cell heights.
        jPanel1.setLayout(new java.awt.GridLayout(3, 1, 3, 3));

        // Menu buttons use a background two shades darker than the frame, with left-aligned text
        // beside a 32-pixel icon.
        jButton3.setBackground(UnosFrame.pozadina.darker().darker());
        jButton3.setFont(UnosFrame.fontLabela);
        jButton3.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/wi0054-32.gif")));
        jButton3.setText("Unos reklamacija");
        jButton3.setHorizontalAlignment(SwingConstants.LEFT);
        jButton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton3);

        jButton10.setBackground(UnosFrame.pozadina.darker().darker());
        jButton10.setFont(UnosFrame.fontLabela);
        jButton10.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton10.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/wi0054-32.gif")));
        jButton10.setText("Unos žalbi");
        jButton10.setHorizontalAlignment(SwingConstants.LEFT);
        jButton10.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton10);

        // Unlike its neighbours, this button has no explicit background, so it keeps the
        // look-and-feel default.
        jButton1.setFont(UnosFrame.fontLabela);
        jButton1.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/wi0054-32.gif")));
        jButton1.setText("Unos trgovina");
        jButton1.setHorizontalAlignment(SwingConstants.LEFT);
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        jPanel5.add(jPanel1);

        jPanel4.setBorder(BorderFactory.createTitledBorder(null, "Unos podataka", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, UnosFrame.fontLabela, UnosFrame.bojaNatpisaDugmeta));
        jPanel4.setOpaque(false);
        // Five rows with 3-pixel gaps hold the five data-entry buttons.
        jPanel4.setLayout(new java.awt.GridLayout(5, 1, 3, 3));

        btnZapisPrijem.setBackground(UnosFrame.pozadina.darker().darker());
        btnZapisPrijem.setFont(UnosFrame.fontLabela);
        btnZapisPrijem.setForeground(UnosFrame.bojaNatpisaDugmeta);
        btnZapisPrijem.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/sirovine.gif")));
        btnZapisPrijem.setText("Zap. o rekl. prijema robe\n");
        btnZapisPrijem.setHorizontalAlignment(SwingConstants.LEFT);
        btnZapisPrijem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnZapisPrijemActionPerformed(evt);
            }
        });
        jPanel4.add(btnZapisPrijem);

        jButton7.setBackground(UnosFrame.pozadina.darker().darker());
        jButton7.setFont(UnosFrame.fontLabela);
        jButton7.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton7.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/sirovine.gif")));
        jButton7.setText("Zamjena proizvoda u GR");
        jButton7.setHorizontalAlignment(SwingConstants.LEFT);
        jButton7.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton7);

        jButton2.setBackground(UnosFrame.pozadina.darker().darker());
        jButton2.setFont(UnosFrame.fontLabela);
        jButton2.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/sirovine.gif")));
        jButton2.setText("Zapisnik o reklamaciji");
        jButton2.setHorizontalAlignment(SwingConstants.LEFT);
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        // In a GridLayout a button's cell follows the order of the add calls, not the order in
        // which the buttons are configured, so jButton22 takes the third row and jButton2 the
        // fourth.
        jPanel4.add(jButton22);

        jButton22.setBackground(UnosFrame.pozadina.darker().darker());
        jButton22.setFont(UnosFrame.fontLabela);
        jButton22.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton22.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/sirovine.gif")));
        jButton22.setText("Izvještaj zapisnika");
        jButton22.setHorizontalAlignment(SwingConstants.LEFT);
        jButton22.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton22ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);

        jButton12.setFont(UnosFrame.fontLabela);
        jButton12.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton12.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/sirovine.gif")));
        jButton12.setText("Radni nalog");
        jButton12.setHorizontalAlignment(SwingConstants.LEFT);
        jButton12.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton12ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton12);

        jPanel5.add(jPanel4);

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Izvještaji", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, UnosFrame.fontLabela, UnosFrame.bojaNatpisaDugmeta));
        jPanel2.setOpaque(false);
        // This grid has no horizontal gap, while the other two groups use 3 pixels; the vertical
        // gap is 3 in all of them.
        jPanel2.setLayout(new java.awt.GridLayout(3, 1, 0, 3));

        jButton4.setBackground(UnosFrame.pozadina.darker().darker());
        jButton4.setFont(UnosFrame.fontLabela);
        jButton4.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton4.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/graph06.gif")));
        jButton4.setText("Radni nalog- izvještaj");
        jButton4.setHorizontalAlignment(SwingConstants.LEFT);
        jButton4.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton4);

        jButton5.setBackground(UnosFrame.pozadina.darker().darker());
        jButton5.setFont(UnosFrame.fontLabela);
        jButton5.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton5.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/graph06.gif")));
        jButton5.setText("Izvještaj po proizvođačima");
        jButton5.setHorizontalAlignment(SwingConstants.LEFT);
        jButton5.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton5);

        jButton6.setBackground(UnosFrame.pozadina.darker().darker());
        jButton6.setFont(UnosFrame.fontLabela);
        jButton6.setForeground(UnosFrame.bojaNatpisaDugmeta);
        jButton6.setIcon(new ImageIcon(getClass().getResource("/com/pellevex/images/osnova/graph06.gif")));
        jButton6.setText("Izvještaj po radnim nalozima");
        jButton6.setHorizontalAlignment(SwingConstants.LEFT);
        jButton6.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        jPanel5.add(jPanel2);

        // The content pane's layout puts the header across the full width, with the icon panel and
        // the three columns side by side beneath it.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both lower panels may grow horizontally; jPanel5 starts from a preferred width of 249,
        // and the header stretches to whatever width the sequential group takes.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(pnlTop, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The header is fixed at 55 pixels and followed by an 8-pixel gap, and the two lower
        // panels share one row aligned on their bottom edges.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTop, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // pack sizes the frame to the preferred sizes computed from the layouts above, so it must
        // run after all components are added.
        pack();
    }//GEN-END:initComponents

    /**
     * The command goes to UnosFrame.application rather than to this frame's own application field,
     * and dispose then releases the frame whatever the handler did.
     */
    private void btnIzlazActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIzlazActionPerformed
        UnosFrame.application.getActionHandler().
                handleActionCommand("frame.close");
        dispose();
    }//GEN-LAST:event_btnIzlazActionPerformed

    private void btnIzlazFocusGained(FocusEvent evt) {//GEN-FIRST:event_btnIzlazFocusGained
        // While the exit button has focus it takes the caption colour as its background, which
        // makes the focus visible against the dark header.
        btnIzlaz.setBackground(UnosFrame.bojaNatpisaDugmeta);
    }//GEN-LAST:event_btnIzlazFocusGained

    private void btnIzlazFocusLost(FocusEvent evt) {//GEN-FIRST:event_btnIzlazFocusLost
        // Restores the same darker background set at construction; both values must be changed
        // together to keep the button consistent.
        btnIzlaz.setBackground(UnosFrame.pozadina.darker());
    }//GEN-LAST:event_btnIzlazFocusLost

    /**
     * This and each of the following handlers builds a fresh form on every click, giving it the
     * same Application reference, and hands it to showFrame to display.
     */
    private void btnZapisPrijemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnZapisPrijemActionPerformed
        ReklamacijskiZapisnikPrijemaRobe form = new ReklamacijskiZapisnikPrijemaRobe(application);
        application.showFrame(form);
    }//GEN-LAST:event_btnZapisPrijemActionPerformed

    /**
     * Opens ZapisnikZamjeneUGarRoku for the "Zamjena proizvoda u GR" button in the data-entry
     * column.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        ZapisnikZamjeneUGarRoku form = new ZapisnikZamjeneUGarRoku(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton7ActionPerformed

    /**
     * Opens ZapisnikOReklamaciji; its button sits in the fourth row of the data-entry grid because
     * of the add order.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ZapisnikOReklamaciji form = new ZapisnikOReklamaciji(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Wired to jButton22, the third row of the data-entry grid, and opens
     * IzvjestajZapisnikaOReklamaciji.
     */
    private void jButton22ActionPerformed(ActionEvent evt) {
        IzvjestajZapisnikaOReklamaciji form = new IzvjestajZapisnikaOReklamaciji(application);
        application.showFrame(form);
    }


    /**
     * Handles the first button of the registers column and opens RegistarReklamacija.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        RegistarReklamacija form = new RegistarReklamacija(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Handles the second registers button and opens RegistarZalbi.
     */
    private void jButton10ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
        RegistarZalbi form = new RegistarZalbi(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton10ActionPerformed

    /**
     * Handles the last row of the data-entry grid and opens RadniNalogServis.
     */
    private void jButton12ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton12ActionPerformed
        RadniNalogServis form = new RadniNalogServis(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton12ActionPerformed

    /**
     * Handles the third registers button and opens RegistarTrgovina.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        RegistarTrgovina form = new RegistarTrgovina(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Handles the first report button and opens IzvjestajRadniNalogServis.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        IzvjestajRadniNalogServis form = new IzvjestajRadniNalogServis(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Handles the second report button and opens IzvjestajRadnogNalogaServis.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        IzvjestajRadnogNalogaServis form = new IzvjestajRadnogNalogaServis(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Handles the third report button and opens IzvjestajPoProizvodimaRadNal1.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        IzvjestajPoProizvodimaRadNal1 form = new IzvjestajPoProizvodimaRadNal1(application);
        application.showFrame(form);
    }//GEN-LAST:event_jButton6ActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnIzlaz;
    /**
     * Component fields are assigned only in initComponents and are read afterwards by the focus
     * handlers, which restyle btnIzlaz.
     */
    private JButton btnZapisPrijem;
    private JButton jButton1;
    private JButton jButton10;
    private JButton jButton12;
    private JButton jButton2;
    private JButton jButton22;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel lblPreduzece;
    private JPanel pnlMainButtons;
    private JPanel pnlTop;
    // End of variables declaration//GEN-END:variables
}
