/*
 * A Swing form that detaches delivery notes (otpremnica) from a summary invoice (zbirni) in the
 * promet table. The user enters a warehouse, movement type, client, summary number and an optional
 * note number, and each field is checked on focus change by unosIspravanDo. unosIspravanDo first
 * calls saEkrana to copy the screen into the int and String fields and resolve komtid, then
 * resolves sklaid. printPressed runs the same validation and then clears ZBIRNI, DPOZBIRNI and
 * VALUTAZBIR, either for one promet row or for every row of the summary. It finally writes a row
 * to zbirnib.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UpdateZbirnihRacuna extends ServisFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Taken from Procedure.godina_preduzeca in the constructor and passed to the browse helpers;
     * the filters in printPressed use it only when Opcije.viseGodina is set.
     */
    private int godina = 0;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrProm;
    private JTextField txtVrPromNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtOtpremnica;
    private JTextField txtBrojDokumenta;
    private JTextField txtSifrasVrsta;
    private JTextField txtRadiFokusa;
    /**
     * sifras and komt hold the codes typed on screen, while sklaid and komtid hold the database
     * IDs resolved from them; the promet queries filter on the IDs.
     */
    private int sifras = 0;
    private String vrProm = "";
    private int komt = 0;
    private int otpremnica = 0;
    private int brDokumenta = 0;
    private int sklaid = 0;
    private int komtid = 0;
    private int prometID = 0;
    CursorTableModel pom_kartica = new CursorTableModel();

    public UpdateZbirnihRacuna(Application aApp) {
        super(aApp);
        setTitle("Brisanje otpremnica iz zbirnih računa ");
        godina = Procedure.godina_preduzeca;

        pack();
    }

    protected void initComponents() {

        // Each input follows the same pattern: a length-limited document, a ProveraUnosaListener
        // that runs unosIspravanDo on focus change, a NazivPoKljucuListener that fills the
        // read-only label from the named table and columns, and a browse key listener.
        txtSifras = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        // A second name listener on the same warehouse field fills VRSTA_SKLADISTA beside the
        // name.
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtVrProm = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtVrProm.setDocument(new StringDocument(2));
        txtVrProm.addFocusListener(new ProveraUnosaListener(this));
        txtVrPromNatpis = SwingUtil.createReadOnlyTextField(300);
        txtVrProm.addFocusListener(new NazivPoKljucuListener(
                txtVrProm, txtVrPromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrProm.addKeyListener(KeyListeners.browseVrprom(txtVrProm, application));

        txtSifrak = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(300);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(
                txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        txtBrojDokumenta = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtBrojDokumenta.setDocument(new NumberDocument(10));
        txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
        // Bound with the field values as they stand at construction; unosIspravanDo binds it again
        // once sklaid, komtid and vrProm have been resolved.
        KeyListeners.poveziBrowseDokumentZbirni(txtBrojDokumenta, application,
                sklaid, godina, vrProm, komtid, potvrda);

        txtOtpremnica = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtOtpremnica.setDocument(new NumberDocument(10));
        txtOtpremnica.addFocusListener(new ProveraUnosaListener(this));
        KeyListeners.poveziBrowseOtpremnicaZbirni(txtOtpremnica, application,
                sklaid, godina, vrProm, komtid, brDokumenta, potvrda);

        // One-column field placed after the note number; when focus leaves the note field, its
        // focus listener runs the note-on-summary check in unosIspravanDo.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 100));
        row.add(txtVrProm);
        row.add(txtVrPromNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 100));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Br.dokumenta:", 100));
        row.add(txtBrojDokumenta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Otpremnica:", 100));
        row.add(txtOtpremnica);
        row.add(SwingUtil.createJLabel(""));
        row.add(txtRadiFokusa);
        content.add(row);

        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createFlowPane();
        // The button label "Nastavi" is the name that printPressed compares with aName before
        // asking for confirmation of a full clear.
        buttons.add(createButton(new IzvStampaPodatakaAction(this, "Nastavi", "")));
        aContainer.add(buttons);
    }

    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

        // Re-runs the whole validation chain with the button as control, so every early return in
        // unosIspravanDo is skipped and sklaid, komtid, brDokumenta and otpremnica are current.
        if (!unosIspravanDo(aControl))
            return;

        // Without dragstes the promet row is found by komitent, warehouse, vrsta, zbirni number and
        // otpremnica number. With it, it is found by komitent, vrsta, zbirni number and otpremnica
        // number.
        if (!Dodatak.dragstes()) {
            dodajUslov("KOMTID", komtid);
            dodajUslov("SKLAID", sklaid);
            dodajUslov("ZBIRNI", brDokumenta);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrProm);
            dodajUslov("DOK", otpremnica);

            // The conditions queued by dodajUslov feed this lookup. When no row matches, prometID
            // stays 0 and the single-note clear below is skipped.
            CursorTableModel rs = findCol("promet", "ID");

            prometID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        } else {
            dodajUslov("KOMTID", komtid);
            if(Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrProm);
            dodajUslov("ZBIRNI", brDokumenta);
            dodajUslov("DOK", otpremnica);

            CursorTableModel rs = findCol("promet", "ID");

            prometID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        if (prometID != 0) {
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(prometID);

            // The WHERE clause matches on ID, so ZBIRNI can be reset before the two dates without
            // losing the row.
            IzmjenaPoljaZaDokument.izmjeniPolje("0", "promet", "ZBIRNI",
                    " where ID=? ", paramsUpdate);

            IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", "promet", "DPOZBIRNI",
                    " where ID=? ", paramsUpdate);

            IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", "promet", "VALUTAZBIR",
                    " where ID=? ", paramsUpdate);

            // prikaziNeispravanUnos is used here only to display the success message.
            SwingUtil.prikaziNeispravanUnos(this, "Otpremnica broj " + otpremnica + " je " +
                    "izbrisana sa zbirnog računa broj " + brDokumenta + "!");
            SwingUtil.setFocusTo(txtOtpremnica, true);
        }


        // Without an otpremnica number the whole zbirni is cleared
        if (txtOtpremnica.getText().length() == 0) {
            // The confirmation is asked for only when the action name is "Nastavi"; any other name
            // clears the summary without asking.
            if (aName.equalsIgnoreCase("Nastavi")) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
                        "Da li ste sigurni da želite brisanje zbirnog računa?");
                if (potvrda == false) {
                    SwingUtil.setFocusTo(txtOtpremnica, true);
                    return;
                }


            }

            // Parameter order must match the placeholders in uslovZbirni. For example, with zbirni
            // 15, komtid 42 and sklaid 7 and dragstes false, the list is [15, 42, 7] for " where
            // ZBIRNI= ? AND KOMTID = ? AND SKLAID = ? ".
            ArrayList<Object> paramsUpdate = new ArrayList<Object>();
            paramsUpdate.add(brDokumenta);
            paramsUpdate.add(komtid);
            if (!Dodatak.dragstes()) paramsUpdate.add(sklaid);
            String uslovZbirni = " where ZBIRNI= ? AND KOMTID = ? " +
                    (Dodatak.dragstes() ? " " : " AND SKLAID = ? ");

            IzmjenaPoljaZaDokument .izmjeniPolje("0001-01-01", "promet",
                    "DPOZBIRNI", uslovZbirni, paramsUpdate);

            IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", "promet",
                    "VALUTAZBIR", uslovZbirni, paramsUpdate);

            // ZBIRNI is reset last because the WHERE clause selects rows by ZBIRNI. If it were
            // zeroed first, the two date updates would match no rows.
            IzmjenaPoljaZaDokument .izmjeniPolje("0", "promet",
                    "ZBIRNI", uslovZbirni, paramsUpdate);

            SwingUtil.prikaziNeispravanUnos(this, "Svi računi sa zbirnog " + brDokumenta + " su izbrisani!");
            SwingUtil.setFocusTo(txtOtpremnica, true);

        }

        // Runs after either clear path and also when nothing was changed, writing the summary
        // number, note number, user code and, unless dragstes is set, sklaid into zbirnib.
        if (Opcije.viseGodina) dodajUslov("GODINA", Procedure.godina_preduzeca);
        dodajUslov("ZBIRNI", brDokumenta);
        dodajUpis("OTPREMNICA_B", otpremnica);
        dodajUpis("KORISNIK", Procedure.sifra_korisnika);
        if (!Dodatak.dragstes()) dodajUpis("SKLAID", sklaid);
        insertTab("zbirnib");
    }

    @Override
    public void saEkrana() {

        // strToIntDef returns 0 for blank or non-numeric text, so an empty field reads as 0, which
        // the validation treats as missing.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        // An empty movement type defaults to "IZ" and is written back into the field, so the name
        // listener and later reads see it.
        if (txtVrProm.getText().trim().length() == 0) {
            txtVrProm.setText("IZ");
        }
        vrProm = txtVrProm.getText().trim();
        komt = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        brDokumenta = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(), 0);
        otpremnica = NumberUtil.strToIntDef(txtOtpremnica.getText().trim(), 0);

        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

        dodajUslov("SIFRA", komt);
        // komtid is 0 when no komt row matches the code (and, with Opcije.komtpred, the company),
        // which makes the later promet queries find nothing.
        CursorTableModel ckomt = findCol("komt", "ID");
        komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        // The checks run in field order, and each step returns true as soon as it reaches the
        // control being left, so fields below it are not checked yet. The warehouse field itself
        // returns before saEkrana, so nothing is read while it is being left.
        if (aControl == txtSifras)
            return true;

        saEkrana();

        // The warehouse checks and the SKLAID filters apply only when Dodatak.dragstes() is false;
        // otherwise sklaid keeps its previous value, which starts at 0.
        if (!Dodatak.dragstes()) {
            if (sifras == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();

            if (!(result)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            // An empty label means the name listener found no warehouse for the typed code.
            if (txtSifrasNatpis.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);

            CursorTableModel rs1 = readTab("skla");
            boolean result1 = !rs1.isEmpty();

            // sklaid comes from the ID of the first matching skla row, or 0 when none matches.
            sklaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

            if (!(result1)) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }

        }
        if (aControl == txtVrProm)
            return true;

        // vrProm is never null after saEkrana, so this rejects any movement type whose name lookup
        // left the label empty.
        if (vrProm != null && txtVrPromNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
            SwingUtil.setFocusTo(txtVrProm, true);
            return false;
        }


        if (aControl == txtSifrak)
            return true;

        if (komt == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        if (komt != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtBrojDokumenta) {
            KeyListeners.poveziBrowseDokumentZbirni(txtBrojDokumenta, application,
                    sklaid, godina, vrProm, komtid, potvrda);
            return true;
        }

        if (brDokumenta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj zbirnog računa!");
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            return false;
        }

        ArrayList<Object> paramsDok = new ArrayList<Object>();
        paramsDok.add(komtid);

        if (!Dodatak.dragstes()) paramsDok.add(sklaid);

        paramsDok.add(brDokumenta);

        String sql_dok = "SELECT P.ZBIRNI FROM promet AS P  WHERE P.KOMTID = ? " +
                (Dodatak.dragstes() ? " " : " AND  P.SKLAID = ? ") +
                " AND P.ZBIRNI=?";

        // Confirms that at least one promet row of this client (and warehouse) carries the summary
        // number. With brDokumenta 15 and no matching row, dokZbirni is 0, 0 != 15, and the input
        // is rejected.
        CursorTableModel rs = DataCollector.vratiKursorZa(sql_dok, paramsDok);

        int dokZbirni = !rs.isEmpty() ? rs.getIntAtCol("ZBIRNI") : 0;

        if (dokZbirni != brDokumenta) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji zbirni pod tim brojem za datog komitenta!");
            SwingUtil.setFocusTo(txtBrojDokumenta, true);
            return false;
        }

        if (aControl == txtOtpremnica)  {
            KeyListeners.poveziBrowseOtpremnicaZbirni(txtOtpremnica, application,
                    sklaid, godina, vrProm, komtid, brDokumenta, potvrda);

            return true;
        }

        // When no note number was entered, otpremnica is 0. If no row has DOK 0, the query returns
        // nothing, otpremnicaZbirni is 0, and the check passes, which lets printPressed take the
        // whole-summary path.
        if (aControl == txtRadiFokusa) {

            ArrayList<Object> params = new ArrayList<Object>();
            params.add(komtid);

            if (!Dodatak.dragstes()) params.add(sklaid);

            params.add(brDokumenta);
            params.add(otpremnica);

            String sql_dok1 = "SELECT P.DOK FROM promet AS P  WHERE P.KOMTID = ? " +
                    (Dodatak.dragstes() ? " " : " AND P.SKLAID = ? ") +
                    " AND P.ZBIRNI = ? AND P.DOK=? ";

            CursorTableModel rs1 = DataCollector.vratiKursorZa(sql_dok1, params);

            int otpremnicaZbirni = !rs1.isEmpty() ? rs1.getIntAtCol("DOK") : 0;

            if (otpremnica != otpremnicaZbirni) {
                SwingUtil.prikaziNeispravanUnos(this, "Otpremnica broj " + otpremnica + " nije na " + "zbirnom računu broj " + brDokumenta + "!");
                SwingUtil.setFocusTo(txtOtpremnica, true);
                return false;
            }
        }
        return true;
    }

    /**
     * No record is loaded onto the screen; the fields are filled only by the user and the name
     * listeners.
     */
    public void naEkran() {
    }

    @Override
    public boolean citanje() {
        return false;
    }

    public boolean upis() {
        return false;
    }

    public boolean brisanje() {
        return false;
    }

}//class UpdateZbirnihRacuna
