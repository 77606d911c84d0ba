/*
 * Records the return of crates by barcode. The user enters a code, and when focus moves on to the
 * small helper field the code is matched to an issued row in gajbice_bar_kod. That row is marked
 * returned with the date and user, and the document's returned count in gajbice is raised. onShow
 * sets the shared fields skladisteid, vrstaPromjene and dokument to the document of the current
 * code and refills the table with that document's barcodes, so it must run before upis and the
 * count update. citanje and brisanje use the same four-column key to find or delete one barcode
 * row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosGajbicaBarkodVracene extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Query behind the printed report; it has no WHERE clause, so the report covers every row of
     * gajbice_bar_kod.
     */
    public static final String SQL_REPORT = "select SKLAID, VRPROM, DOK, KODUL, KODIZ, PAKUJE, KONTROLOR from  gajbice_bar_kod";
    /**
     * Barcode last read from the screen by saEkrana; citanje clears it to an empty string when no
     * row matches.
     */
    private String kod = "";
    /**
     * Key of the document the current code belongs to, set by onShow; it stays 0, empty and 0 when
     * the code has no open row.
     */
    int skladisteid = 0;
    String vrstaPromjene = "";
    int dokument = 0;

    private JTextField txtBarkodGajbica;
    private JTextField txtRadiFokusa;

    /**
     * Lists every barcode of the document found by onShow, joined with the names of the users
     * stored on each row.
     */
    private DBTableModel mdlSpisak;

    public UnosGajbicaBarkodVracene(Application aApp) {
        super(aApp);
        setTitle("Razduženje gajbica");
        // Buttons at positions 1 and 2 of the button panel start disabled on this frame.
        pnlButtons.getComponent(1).setEnabled(false);
        pnlButtons.getComponent(2).setEnabled(false);
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(txtBarkodGajbica, true);
    }

    protected void initComponents() {

        KeyListener pozoviKorisnika = new KeyListener() {

            @Override
            public void keyPressed(KeyEvent e) {
                // F8 in the barcode field opens the user selection frame.
                if (e.getKeyCode() == KeyEvent.VK_F8) {
                    pozoviIzborKorisnika();
                }

            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        };

        txtBarkodGajbica = SwingUtil.createSelectAllTextField(240, true);
        txtBarkodGajbica.addFocusListener(new ProveraUnosaListener(this));
        txtBarkodGajbica.setDocument(new NumberDocument(11));
        txtBarkodGajbica.addKeyListener(pozoviKorisnika);

        // Tiny helper field; leaving the barcode field into it triggers the validation and save
        txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, SwingConstants.RIGHT, 16);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        // After the helper field, focus moves on to the first button of the button panel.
        txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));
    }

    /**
     * Always returns true, whatever the user does in the opened frame.
     */
    protected boolean pozoviIzborKorisnika() {
        application.showFrame(new KorisnikIzmjena(application), true);
        return true;
    }

    protected void layoutComponents(Container aContainer) {
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Barkod: ", 250));
        row.add(txtBarkodGajbica);
        row.add(txtRadiFokusa);
        row.add(SwingUtil.createJLabel(" ", 350));
        content.add(row);

        aContainer.add(content);
    }

    @Override
    public void onShow() {

        ArrayList<Object> params = new ArrayList<>();
        params.add(kod);
        // Finds the document whose row has this code in KODIZ and a different KODUL. Only the
        // first row's values are read, and an empty result leaves the key at 0, empty and 0.
        String SQL_LISTKLJUC = "select SKLAID, VRPROM, DOK from gajbice_bar_kod where KODIZ=?  AND KODIZ <> KODUL";
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LISTKLJUC, params);
        skladisteid = !rs.isEmpty() ? rs.getIntAtCol("SKLAID") : 0;
        vrstaPromjene = !rs.isEmpty() ? rs.getStringAtCol("VRPROM") : "";
        dokument = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;

        params = new ArrayList<>();
        params.add(skladisteid);
        params.add(vrstaPromjene);
        params.add(dokument);
        // Lists all barcode rows of the found document; with the key left at zeros it normally
        // lists nothing.
        String SQL_LIST = "SELECT s.SIFRA AS SKLADISTE, g.VRPROM, g.DOK, g.KODUL AS BARKOD, ks.NAZIV AS SAKUPLJAC, kp.NAZIV AS PAKER, kk.NAZIV AS KONTROLOR, k3.NAZIV AS KORISNIKVRACANJA FROM gajbice_bar_kod AS g LEFT OUTER JOIN skla AS s on. g.SKLAID=s.ID LEFT OUTER JOIN korisnik AS kk on. g.KONTROLOR=kK.JAVNA LEFT OUTER JOIN korisnik AS kp on. g.PAKUJE=kP.JAVNA LEFT OUTER JOIN korisnik AS ks on. g.SAKUPLJAC=ks.JAVNA LEFT OUTER JOIN korisnik AS k3 on. g.KORISNIKVRACANJA=k3.JAVNA WHERE g.SKLAID=? AND g.VRPROM=? AND g.DOK=? ORDER BY g.DOK DESC;";
        mdlSpisak.setQuery(SQL_LIST, params);

        configureTable();
    }

    @Override
    protected void configureTable() {
        // Column setup is skipped while the model has no columns yet, so setColumn never looks up
        // names that are not there.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);

        SwingUtil.setColumn(tblSpisak, "SKLADISTE", "SKLADISTE", 70, 70, 70);
        SwingUtil.setColumn(tblSpisak, "VRPROM", "VRPROM", 80, 80, 80);
        SwingUtil.setColumn(tblSpisak, "DOK", "DOK", 70, 70, 70);
        SwingUtil.setColumn(tblSpisak, "BARKOD", "BARKOD", 120, 120, 120);
        SwingUtil.setColumn(tblSpisak, "SAKUPLJAC", "SAKUPLJAC", 150, 150, 150);
        SwingUtil.setColumn(tblSpisak, "PAKER", "PAKER", 150, 150, 150);
        SwingUtil.setColumn(tblSpisak, "KONTROLOR", "KONTROLOR", 150, 150, 150);
        SwingUtil.setColumn(tblSpisak, "KORISNIKVRACANJA", "KORISNIKVRACANJA", 150, 150, 150);

        super.configureTable();
    }

    @Override
    public void saEkrana() {
        kod = txtBarkodGajbica.getText().trim();
    }

    public void naEkran() {
        // Writes the code back only after a successful read; posleUspeleAkcije clears the flag
        // first, so this call leaves the field as it is.
        if (slogPronadjen) {
            txtBarkodGajbica.setText(kod);
        }
    }

    @Override
    public void deletePressed(Component aControl) {
        // Reads the row for the current code first, so the confirmation names a barcode that
        // exists. Nothing is deleted without a match and a confirmed dialog.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "barkoda \"" + kod + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    public void printPressed(Component aControl) {

        Map<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarBoja", getTitle());

        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            new PokreniReport("RegistarBoja", SQL_REPORT, null, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        } else {
            // A cancelled print dialog runs no report.
            return;
        }
    }

    @Override
    public boolean citanje() {
        saEkrana();
        // The key comes from the fields onShow set, so a read without an earlier onShow uses zeros
        // and the empty string.
        dodajUslov("SKLAID", skladisteid);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        dodajUslov("KODUL", kod);
        CursorTableModel rs = readTab("gajbice_bar_kod");
        slogPronadjen = !rs.isEmpty();

        kod = slogPronadjen ? rs.getStringAtCol("KODUL") : "";

        return slogPronadjen;
    }

    public boolean upis() {

        ArrayList<Object> params = new ArrayList<>();
        params.add(kod);
        String SQL_LIST = "select SKLAID, VRPROM, DOK from gajbice_bar_kod where KODIZ=?  AND KODIZ <> KODUL";
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LIST, params);
        // These locals shadow the fields of the same names and repeat onShow's lookup, so the
        // update keys on the database state at save time.
        int skladisteid = !rs.isEmpty() ? rs.getIntAtCol("SKLAID") : 0;
        String vrstaPromjene = !rs.isEmpty() ? rs.getStringAtCol("VRPROM") : "";
        int dokument = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;

        
        // A dokument of 0 means no row was found where KODIZ equals the code and KODUL still
        // differs from it.
        if (dokument == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Barkod nije zadužen.");
            SwingUtil.setFocusTo(txtBarkodGajbica, true);
            return false;
        }

        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(skladisteid);
        paramsUpdate.add(vrstaPromjene);
        paramsUpdate.add(dokument);
        paramsUpdate.add(kod);
        // Sets KODUL to the scanned code on the matching row. Return date and user are written
        // only when this first update reports success.
        boolean result = IzmjenaPoljaZaDokument.izmjeniPolje(kod, "GAJBICE_BAR_KOD", "KODUL", " where SKLAID=? AND VRPROM=? AND DOK=? AND KODIZ=?", paramsUpdate);
        
        if (result) {
            IzmjenaPoljaZaDokument.izmjeniPolje(new Date(), "GAJBICE_BAR_KOD", "DATUM_VRACANJA", " where SKLAID=? AND VRPROM=? AND DOK=? AND KODIZ=?", paramsUpdate);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(Procedure.sifra_korisnika), "GAJBICE_BAR_KOD", "KORISNIKVRACANJA", " where SKLAID=? AND VRPROM=? AND DOK=? AND KODIZ=?", paramsUpdate);
        }
        return result;
    }

    public boolean brisanje() {
        boolean result = false;
        // Deletes by the same four values citanje filters on, so only the row for this document
        // and code matches.
        dodajUslov("SKLAID", skladisteid);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        dodajUslov("KODUL", kod);
        result = deleteTab("gajbice_bar_kod");
        return result;
    }

    @Override
    public void posleUspeleAkcije() {
        // Reloads the list so the just-returned barcode shows up with its returning user.
        mdlSpisak.requery();
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtBarkodGajbica, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column index 3 is BARKOD in the list query, after SKLADISTE, VRPROM and DOK.
        Object barkod = mdlSpisak.getValueAt(aRow, 3);
        this.txtBarkodGajbica.setText(barkod != null ? barkod.toString() : "");
    }

    public boolean unosIspravanDo(Component aControl) {
        saEkrana();

        // Leaving the barcode field itself passes at once; all checks run only for the other
        // controls that use this listener.
        if (aControl == txtBarkodGajbica) {
            return true;
        }

        // Refreshes the document key and the list for the code just entered, before the length
        // check and the save.
        onShow();

        // Codes of 9 or more characters pass this check; for example an 8-digit code is rejected
        // and focus returns to the barcode field.
        if (kod.length()<9) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod od 11 karaktera.");
            SwingUtil.setFocusTo(txtBarkodGajbica, true);
            return false;
        }
        

        
        
        if (aControl == txtRadiFokusa) {
            upis();
            // Uses the field dokument set by onShow, not the value upis found. A code with no open
            // row skips the count update but still runs posleUspeleAkcije.
            if(dokument!=0){
                ArrayList<Object> params = new ArrayList<>();
                params.add(skladisteid);
                params.add(vrstaPromjene);
                params.add(dokument);
                params.add(kod);
                // After upis, rows of this document whose KODUL equals the code are counted;
                // normally that is the one row just marked.
                String SQL_LIST = "SELECT  COUNT(G.KODUL) AS BROJ  FROM  gajbice_bar_kod AS G WHERE G.SKLAID=? AND G.VRPROM=? AND G.DOK=? AND KODUL=? ";
                CursorTableModel rs = DataCollector.vratiKursorZa(SQL_LIST, params);
                int gajbica = !rs.isEmpty() ? rs.getIntAtCol("BROJ") : 0;

                params = new ArrayList<>();
                params.add(skladisteid);
                params.add(vrstaPromjene);
                params.add(dokument);
                String SQL_LIST_GAJBICA = "SELECT KOLUL FROM gajbice WHERE SKLAID=? AND VRPROM=? AND DOK=? ";
                rs = DataCollector.vratiKursorZa(SQL_LIST_GAJBICA, params);
                // Reads KOLUL from the first gajbice row of the document, or 0.0 when there is
                // none.
                double prethodnaGajbica = !rs.isEmpty() ? rs.getDoubleAtCol("KOLUL") : 0.0;

                params = new ArrayList<>();
                params.add(skladisteid);
                params.add(vrstaPromjene);
                params.add(dokument);
                // Adds the count to the stored total, e.g. KOLUL 4.0 plus 1 returned barcode gives
                // 5.0.
                IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(prethodnaGajbica + gajbica), "GAJBICE", "KOLUL", " where SKLAID=? AND VRPROM=? AND DOK=?", params);
            }
            posleUspeleAkcije();           
            return true;
        }
        return true;
    }

}
