/*
 * Asks how an invoice is to be paid, through a "Gotovinski račun" button and a "Žiralno
 * plaćanje(Komitent)" button, with a customer code field the caller reads through
 * izabraniKomitent. The code can be typed, picked with the key listener from
 * KeyListeners.browseKomt, or chosen from a BrowseDialog opened by double-clicking the field. A
 * NazivPoKljucuListener shows the matching KOMT name in the read-only field beside it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.OsnovaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzborVrsteStampeRacunaDialog extends OsnovaDialog {

    public IzborVrsteStampeRacunaDialog(Frame owner, Application aApplication) throws HeadlessException {
        super(owner, false);
        this.app = aApplication;
        pack();
    }

    @Override
    protected Container createDialogArea() {
        Container panel = super.createDialogArea();
        initComponents();
        layoutComponents(panel);
        panel.setPreferredSize(null);
        panel.setBackground(UnosFrame.pozadina);
        PelleVex.setPelleVexTraversal(panel, false);
        return panel;
    }

    private void initComponents() {
        //Textfiels
        txtKomitentNaziv = SwingUtil.createReadOnlyTextField(200);
        txtKomitent = SwingUtil.createSelectAllTextField(75, true, 4);
        txtKomitent.setDocument(new NumberDocument(9, 2));
        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, app));
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNaziv, "KOMT", "SIFRA", "NAZIV"));
        txtKomitent.addMouseListener(new MouseListener() {

            //Double click opens the customer browser
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click count above 1 means only a double or faster repeated click opens the
                // browser; a single click does nothing here.
                if (e.getClickCount() > 1) {
                    // The browser lists K.SIFRA with the other K columns and the place name from
                    // the joined mesto table. When Opcije.komtpred is set, the join text is
                    // followed by SIFRAP= and Procedure.sifra_preduzeca, so only customers with
                    // that SIFRAP are listed.
                    BrowseDialog bd = new BrowseDialog(txtKomitent,
                            "komt AS K", "K.SIFRA", new String[]{"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.ZIRORAC"},
                            (Opcije.komtpred ? new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)} : new Object[]{"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA "}),
                            null, null, UnosFrame.application, null, null, false, false);
                    // When execute() returns false the field is left as it was. On a choice the
                    // code is written and the name lookup rerun, since setText fires no focus
                    // event.
                    if (bd.execute()) {
                        txtKomitent.setText(bd.vratiIzbor());
                        NazivPoKljucuListener.odreagujZa(txtKomitent);
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    private void layoutComponents(Container aContainer) {        
        JPanel content = UnosFrame.createGridPane( 0, 1);

        JPanel row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("     \t\tIzbor način plaćanja", 110, 24, Color.red));
        content.add(row);

        row = UnosFrame.createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:",80));
        row.add(txtKomitent);
        row.add(txtKomitentNaziv);
        content.add(row);

        aContainer.add(content);
    }

    protected void createButtonsForBar(Container aContainer) {
        // The second payment choice is created under the "button.cancel" key but with the same ok
        // icon as the first.
        createButton("Gotovinski račun", "button.ok", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
        createButton("Žiralno plaćanje(Komitent)", "button.cancel", ImageCache.getIcon("osnova/1_ok.gif"), aContainer);
    }


    /**
     * Returns the typed customer code, or 0 when strToIntDef cannot parse the trimmed text, as
     * with a blank field.
     */
    public int izabraniKomitent() {
        return NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
    }

    private JTextField txtKomitent;
    private JTextField txtKomitentNaziv;
    private Application app;
    private static final long serialVersionUID = 298495479654150852L;
}
