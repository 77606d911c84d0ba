/*
 * A Swing entry frame built on PrometFrame that switches a row of measurement labels and text
 * fields between two layouts, chosen by the trupac and daska flags. On close, if the option value
 * is 945, it reads the screen and looks up promet rows by four key values. It then marks them with
 * RAZMENA 'P' unless the row already holds 'Z'. Finally it adds filter conditions and calls
 * deleteTab on "kontrola".
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PrometUlaz extends PrometFrame implements ActionListener {

    /**
     * vrprom, sklaid, dok and prsid together form the key that onClose uses to find promet rows.
     * They start as empty and zero, and onClose calls saEkrana before reading them.
     */
    private String vrprom = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int dok = 0;
    /**
     * Both flags may be true at once; the daska block in trupciRedSetVisible runs second, so its
     * enabled and opaque settings win.
     */
    boolean trupac = false;
    boolean daska = false;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;

    /**
     * Hides every label and field of the row, including txtRedniKoloBroj, which has no label of
     * its own. Enabled and opaque states are left untouched.
     */
    private void trupciRedSetUnvisible() {
        lblKolobroj.setVisible(false);
        lblBrojKomada.setVisible(false);
        lblDuzina.setVisible(false);
        lblPrecnik.setVisible(false);
        lblSirina.setVisible(false);
        lblDebljina.setVisible(false);

        txtKolobroj.setVisible(false);
        txtRedniKoloBroj.setVisible(false);
        txtBrojKomada.setVisible(false);
        txtDuzina.setVisible(false);
        txtPrecnik.setVisible(false);
        txtSirina.setVisible(false);
        txtDebljina.setVisible(false);
    }

    /**
     * If neither flag is set, nothing changes, so a row hidden by trupciRedSetUnvisible stays
     * hidden. Disabled fields are also made non-opaque so they differ visually from editable ones.
     */
    private void trupciRedSetVisible() {
        // In this layout kolobroj, duzina and precnik are editable, while broj komada, sirina and
        // debljina are shown but locked.
        if (trupac) {

            lblKolobroj.setVisible(true);
            lblBrojKomada.setVisible(true);
            lblDuzina.setVisible(true);
            lblPrecnik.setVisible(true);
            lblSirina.setVisible(true);
            lblDebljina.setVisible(true);

            txtKolobroj.setVisible(true);
            txtKolobroj.setEnabled(true);
            txtKolobroj.setOpaque(true);

            txtRedniKoloBroj.setVisible(true);

            txtBrojKomada.setVisible(true);
            txtBrojKomada.setEnabled(false);
            txtBrojKomada.setOpaque(false);

            txtDuzina.setVisible(true);
            txtDuzina.setEnabled(true);
            txtDuzina.setOpaque(true);

            txtPrecnik.setVisible(true);
            txtPrecnik.setEnabled(true);
            txtPrecnik.setOpaque(true);

            txtSirina.setVisible(true);
            txtSirina.setEnabled(false);
            txtSirina.setOpaque(false);

            txtDebljina.setVisible(true);
            txtDebljina.setEnabled(false);
            txtDebljina.setOpaque(false);

        }

        // The reverse of the trupac layout: kolobroj and precnik are locked, and broj komada,
        // sirina and debljina become editable. Duzina is editable in both layouts, and
        // txtRedniKoloBroj only has its visibility set.
        if (daska) {
            lblKolobroj.setVisible(true);
            lblBrojKomada.setVisible(true);
            lblDuzina.setVisible(true);
            lblPrecnik.setVisible(true);
            lblSirina.setVisible(true);
            lblDebljina.setVisible(true);

            txtKolobroj.setVisible(true);
            txtKolobroj.setEnabled(false);
            txtKolobroj.setOpaque(false);

            txtRedniKoloBroj.setVisible(true);

            txtBrojKomada.setVisible(true);
            txtBrojKomada.setEnabled(true);
            txtBrojKomada.setOpaque(true);

            txtDuzina.setVisible(true);
            txtDuzina.setEnabled(true);
            txtDuzina.setOpaque(true);

            txtPrecnik.setVisible(true);
            txtPrecnik.setEnabled(false);
            txtPrecnik.setOpaque(false);

            txtSirina.setVisible(true);
            txtSirina.setEnabled(true);
            txtSirina.setOpaque(true);

            txtDebljina.setVisible(true);
            txtDebljina.setEnabled(true);
            txtDebljina.setOpaque(true);

        }

    }
    /**
     * The GODINA condition is added only when Opcije.viseGodina is set. While opcija_trigma stays
     * false, the SKLAID condition is always added.
     */
    private int godina = 0;
    private boolean opcija_trigma = false;

    @Override
    public void onClose() {
        // company-specific option: mark the document's promet rows for exchange
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 945) {
            //update prometa
            this.saEkrana();
            // The list order must match the placeholders SKLAID, VRPROM, DOK, PRSID, because the
            // same list feeds both the SELECT and the UPDATE.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(new Integer(sklaid));
            params.add(new String(vrprom));
            params.add(new Integer(dok));
            params.add(new Integer(prsid));

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // When no row matches, nothing is updated. Otherwise the RAZMENA read from the cursor
            // decides, and the UPDATE then touches every row with the same four keys.
            if (!rs_provjera.isEmpty()) {
                if (!rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
                }
            }
        }

        if (!opcija_trigma) {
            dodajUslov("SKLAID", sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("PRSID", prsid);
        dodajUslov("SIFKOR", Procedure.computername);
        // Unlike the other calls, the column text here carries its own operator.
        dodajUslov("DOK <> ", 0);

        // Runs last, after every condition above has been added.
        deleteTab("kontrola");
    }
}
