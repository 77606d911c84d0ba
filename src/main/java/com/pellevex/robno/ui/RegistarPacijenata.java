/*
 * Maintains patient records in the pacijenti table through a form with a list of existing patients
 * below it. citanje loads the row for the entered code into the fields, naEkran copies those
 * fields to the screen, and saEkrana copies the screen back into the fields. unosIspravanDo checks
 * the input step by step as focus leaves each control. upis inserts the record and brisanje
 * deletes it only when no promet row refers to it. When Opcije.pacijentipred is set, every query
 * is also keyed on SIFRAP = Procedure.sifra_preduzeca, so each value of that column has its own
 * set of patients.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The patient register screen, built on RegistarFrame, which calls the overridden hooks below.
 */
public class RegistarPacijenata extends RegistarFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * With Opcije.pacijentipred on, the list query gets one "?" placeholder, which onShow fills
     * with Procedure.sifra_preduzeca. With it off, opcG is empty and the query lists every row
     * ordered by SIFRA.
     */
    public static final String opcG = (Opcije.pacijentipred) ? " where SIFRAP=? " : "",
            SQL_LIST = "select SIFRA as 'Sifra', NAZIV as 'Naziv', ADRESA as 'Adresa' from pacijenti ".concat(opcG).concat(" order by SIFRA");

    // podaci za ekranski slog
    private int sifra = 0;
    /**
     * These fields, together with sifra, hold one patient record while it passes between the
     * screen and the database. citanje fills them from a row, saEkrana fills them from the screen,
     * and upis writes them out.
     */
    private String naziv = "";
    private int mesto = 0;
    private String adresa = "";
    private String tel = "";
    private String entitet = "";
    private Boolean pdv = false;
    private String identbroj = "";
    private String pdvbroj = "";

    // komponente ekrana
    private JTextField txtSifra;
    private JTextField txtSlobodnaSifra;
    private JTextField txtNaziv;
    private JTextField txtMesto;
    private JTextField txtMestoNatpis;
    private JTextField txtAdresa;
    private JTextField txtTel;
    private JTextField txtEntitet;
    private JTextField txtPdv;
    private JTextField txtIdentbroj;
    private JTextField txtPdvbroj;
    // spisak
    private DBTableModel mdlSpisak;

    /**
     * The table model is attached here, but it has no query until onShow, so the list stays empty
     * until the frame is shown.
     */
    public RegistarPacijenata(Application aApp) {
        super(aApp);
        setTitle("Registar pacijenata");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
        SwingUtil.setFocusTo(this.txtSifra, true);
    }

    /**
     * Each field gets a document that limits what can be typed, plus focus and key listeners.
     */
    protected void initComponents() {
        // sifra pacijenta
        this.txtSifra = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        // NumberDocument(11) limits the code to 11 digits.
        this.txtSifra.setDocument(new NumberDocument(11));
        this.txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(318);
        // This listener gets the free-code display field, the table and column names, the
        // Opcije.pacijentipred flag and the potvrda field. It runs when focus changes on the code
        // field.
        this.txtSifra.addFocusListener(
                new PrviSlobodanBrojListener(this.txtSifra, this.txtSlobodnaSifra, "PACIJENTI", "SIFRA",
                Opcije.pacijentipred, this.potvrda, "SIFRAK"));
        this.txtSifra.addKeyListener(KeyListeners.browseKomt(this.txtSifra, this.application, this.potvrda));
        // naziv pacijenta
        this.txtNaziv = SwingUtil.createSelectAllTextField(369, true);
        this.txtNaziv.addFocusListener(new ProveraUnosaListener(this));
        this.txtNaziv.setDocument(new StringDocument(80));
        this.txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
        // mesto pacijenta
        this.txtMesto = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        this.txtMesto.addFocusListener(new ProveraUnosaListener(this));
        this.txtMesto.setDocument(new NumberDocument(11));
        this.txtMestoNatpis = SwingUtil.createReadOnlyTextField(318);
        this.txtMesto.addFocusListener(new NazivPoKljucuListener(this.txtMesto, this.txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
        this.txtMesto.addKeyListener(KeyListeners.browseMesto(this.txtMesto, this.application));
        // adresa pacijenta
        this.txtAdresa = SwingUtil.createSelectAllTextField(369, true);
        this.txtAdresa.setDocument(new StringDocument(70));
        this.txtAdresa.addFocusListener(new ProveraUnosaListener(this));
        this.txtAdresa.addKeyListener(KeyListeners.browseUlicaNaziv(this.txtAdresa, this.application));
        // telefon pacijenta
        this.txtTel = SwingUtil.createSelectAllTextField(369, true);
        this.txtTel.setDocument(new StringDocument(40));
        // entitet pacijenta
        this.txtEntitet = SwingUtil.createSelectAllTextField(35, true);
        this.txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        this.txtEntitet.setDocument(new StringDocument(3));
        // This SelectOneDocument replaces the StringDocument set on the line above. When verzija
        // is "S" the allowed values are SRB, INO and KIM; otherwise they are RS, FBH, INO and BD.
        this.txtEntitet.setDocument(new SelectOneDocument((Opcije.verzija.equalsIgnoreCase("S")) ? new String[]{"SRB", "INO", "KIM"} : new String[]{"RS", "FBH", "INO", "BD"}, true));
        // pdv
        this.txtPdv = SwingUtil.createSelectAllTextField(35, true);
        this.txtPdv.addFocusListener(new ProveraUnosaListener(this));
        this.txtPdv.setDocument(new DaNeDocument());
        // jedinstveni broj
        this.txtIdentbroj = SwingUtil.createSelectAllTextField(151, true);
        this.txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
        this.txtIdentbroj.setDocument(new StringDocument(20));
        // pdv broj
        this.txtPdvbroj = SwingUtil.createSelectAllTextField(151, true);
        this.txtPdvbroj.addFocusListener(new ProveraUnosaListener(this));
        this.txtPdvbroj.setDocument(new StringDocument(20));
        // After the PDV number field, focus moves to the first component of pnlButtons instead of
        // following layout order.
        this.txtPdvbroj.setNextFocusableComponent(this.pnlButtons.getComponent(0));
    }

    protected void layoutComponents(Container aContainer) {
        // Seven rows, one per flow panel added below, in the same order as the checks in
        // unosIspravanDo.
        JPanel pnlForma = createGridPane(7, 1); // 7 rows
        JPanel pnl = createFlowPane();
        pnl.add(SwingUtil.createJLabel("Šifra:", 60));
        pnl.add(this.txtSifra);
        pnl.add(this.txtSlobodnaSifra);
        pnlForma.add(pnl);
        pnl = createFlowPane();
        pnl.add(SwingUtil.createJLabel("Naziv:", 60));
        pnl.add(this.txtNaziv);
        pnlForma.add(pnl);
        pnl = createFlowPane();
        pnl.add(SwingUtil.createJLabel(Nazivi.Mjesto(true), 60));
        pnl.add(this.txtMesto);
        pnl.add(this.txtMestoNatpis);
        pnlForma.add(pnl);
        pnl = createFlowPane();
        pnl.add(SwingUtil.createJLabel("Adresa:", 60));
        pnl.add(this.txtAdresa);
        pnlForma.add(pnl);
        pnl = createFlowPane();
        pnl.add(SwingUtil.createJLabel("Telefon:", 60));
        pnl.add(this.txtTel);
        pnlForma.add(pnl);
        pnl = createFlowPane();
        // The label and the hint text beside the field follow the same verzija "S" switch as the
        // allowed values in initComponents.
        pnl.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S")) ? "Vrsta" : "Entitet:", 60));
        pnl.add(this.txtEntitet);
        pnl.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S")) ? "(SRB,INO,KIM)            " : "(RS,FBH,BD ili INO)", 60));
        pnl.add(SwingUtil.createJLabel("PDV obveznik D ILI N:", 192));
        pnl.add(this.txtPdv);
        pnlForma.add(pnl);
        pnl = createFlowPane();
        pnl.add(SwingUtil.createJLabel(Nazivi.JIB(true), 60));
        pnl.add(this.txtIdentbroj);
        pnl.add(SwingUtil.createJLabel("PDV broj:", 66));
        pnl.add(this.txtPdvbroj);
        pnl.add(SwingUtil.createJLabel("", 40));
        pnlForma.add(pnl);
        aContainer.add(pnlForma);
    }

    @Override
    public void onShow() {
        // The parameter list is always built, but it is passed only when the query has the SIFRAP
        // placeholder. Otherwise null is passed.
        ArrayList<Object> pars = new ArrayList<Object>();
        pars.add(Procedure.sifra_preduzeca);
        this.mdlSpisak.setQuery(SQL_LIST, (Opcije.pacijentipred) ? pars : null);
        configureTable();
    }

    @Override
    protected void configureTable() {
        // Before setQuery has run, the model has no columns to size, so nothing is configured.
        if (this.mdlSpisak.getColumnCount() == 0) {
            return;
        }
        SwingUtil.setColumn(getTable(), "Naziv", 200, 360, 450);
        // The query alias is Sifra. The header is shown as "Šifra", with width bounds 40, 60 and
        // 150.
        SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Text that does not convert gets the default 0, and unosIspravanDo treats a code of 0 as
        // not entered.
        this.sifra = NumberUtil.strToIntDef(this.txtSifra.getText().trim(), 0);
        this.naziv = this.txtNaziv.getText().trim();
        this.mesto = NumberUtil.strToIntDef(this.txtMesto.getText().trim(), 0);
        this.adresa = this.txtAdresa.getText().trim();
        this.tel = this.txtTel.getText().trim();
        
        // Short entries are expanded in the field itself, ignoring case, so the user sees the full
        // value. For example "f" or "fb" becomes "FBH" and "s" becomes "SRB". Any other text is
        // left as typed.
        if (("R".equalsIgnoreCase(this.txtEntitet.getText().trim())) || ("RS".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
            this.txtEntitet.setText("RS");
        } else if (("F".equalsIgnoreCase(this.txtEntitet.getText().trim())) || ("FB".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
            this.txtEntitet.setText("FBH");
        } else if (("B".equalsIgnoreCase(this.txtEntitet.getText().trim())) || ("BD".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
            this.txtEntitet.setText("BD");
        } else if (("I".equalsIgnoreCase(this.txtEntitet.getText().trim())) || ("IN".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
            this.txtEntitet.setText("INO");
        } else if (("S".equalsIgnoreCase(this.txtEntitet.getText().trim())) || ("SR".equalsIgnoreCase(this.txtEntitet.getText().trim()))) {
            this.txtEntitet.setText("SRB");
        }

        this.entitet = this.txtEntitet.getText().trim();
        // The D/N field's document gives the boolean directly, so no text parsing is needed here.
        this.pdv = ((DaNeDocument) this.txtPdv.getDocument()).getValue();
        this.identbroj = this.txtIdentbroj.getText().trim();
        this.pdvbroj = this.txtPdvbroj.getText().trim();
    }

    /**
     * When no record was found, the code the user typed is left alone and every other field is
     * cleared.
     */
    public void naEkran() {
        if (this.slogPronadjen) {
            this.txtSifra.setText(String.valueOf(this.sifra));
        }
        SystemOut.println("OPCIJE: pacijentipred "+Opcije.pacijentipred);
        this.txtNaziv.setText((this.slogPronadjen) ? this.naziv : "");
        this.txtMesto.setText((this.slogPronadjen) ? String.valueOf(this.mesto) : "");
        this.txtAdresa.setText((this.slogPronadjen) ? this.adresa : "");
        this.txtTel.setText((this.slogPronadjen) ? this.tel : "");
        this.txtEntitet.setText((this.slogPronadjen) ? this.entitet : "");
        // The boolean is shown as D or N, the same letters upis stores.
        this.txtPdv.setText((this.slogPronadjen) ? ((this.pdv) ? "D" : "N") : "");
        this.txtIdentbroj.setText((this.slogPronadjen) ? this.identbroj : "");
        this.txtPdvbroj.setText((this.slogPronadjen) ? this.pdvbroj : "");
        // Refreshes the place name shown next to the place code after that code was set
        // programmatically.
        NazivPoKljucuListener.odreagujZa(this.txtMesto);
    }

    /**
     * Checks fields in screen order and returns true as soon as the control being left is reached,
     * so fields after it are not checked yet. For example, leaving txtMesto checks only that the
     * code is non-zero and the name is non-empty.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the code field checks nothing. It only binds the browse handler for the code.
        if (aControl == this.txtSifra) {
            KeyListeners.poveziBrowseKomt(this.txtSifra, this.application, this.potvrda);
            return true;
        }
        // Refreshes the record fields from the screen so that every check below sees the current
        // input.
        saEkrana();
        if (this.sifra == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pacijenta.");
            SwingUtil.setFocusTo(this.txtSifra, true);
            return false;
        }
        if (aControl == this.txtNaziv) {
            return true;
        }
        if (this.naziv.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv pacijenta.");
            SwingUtil.setFocusTo(this.txtNaziv, true);
            return false;
        }
        if (aControl == this.txtMesto) {
            return true;
        }
        if (aControl == this.txtAdresa) {
            // The street browse is bound to the place code just read, so it depends on txtMesto
            // having been filled first.
            KeyListeners.poveziBrowseUlicaNaziv(txtAdresa, application, this.mesto);
            return true;
        }
        if (aControl == this.txtTel) {
            return true;
        }
        if (aControl == this.txtEntitet) {
            return true;
        }
        if (this.entitet.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, ((Opcije.verzija.equalsIgnoreCase("S")) ? " Unesite  SRB ili INO ." : " Neophodno unijeti entitet (RS ,BIH,INO,BD) ."));
            SwingUtil.setFocusTo(this.txtEntitet, true);
            return false;
        }
        if (aControl == this.txtPdv) {
            return true;
        }
        // Checks the raw text because pdv is a boolean and cannot show that the field was left
        // empty.
        if (this.txtPdv.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite D ili N.", "Neispravan unos",
                    JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(this.txtPdv, true);
            return false;
        }
        if (aControl == this.txtIdentbroj) {
            return true;
        }
        if (aControl == this.txtPdvbroj) {
            return true;
        }
        // A PDV number is required only for PDV payers, and only when verzija is not "S".
        if ((this.pdvbroj.length() == 0) && (this.pdv) && (!Opcije.verzija.equalsIgnoreCase("S"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite PDV BROJ komitenta.");
            SwingUtil.setFocusTo(this.txtPdvbroj, true);
            return false;
        }
        // Looks up a patient with the same SIFRAP and PDV number. If one exists under a different
        // code, the user must confirm reuse; declining sends focus back to the PDV number. The
        // SIFRAP condition is added here even when Opcije.pacijentipred is off.
        if (this.pdv) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("PDVBROJ", this.pdvbroj);

            CursorTableModel rs = findCol("pacijenti", "SIFRA");

            if (!rs.isEmpty()) {
                if (rs.getIntAtCol("SIFRA") != this.sifra) {
                    boolean rez = SwingUtil.izmjenaPotvrdjena(this, "Ovaj PDV BROJ je već iskorišten za pacijenta pod šifrom  "
                            + rs.getStringAtCol("SIFRA") + " !");
                    if (!rez) {

                        SwingUtil.setFocusTo(this.txtPdvbroj, true);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void deletePressed(Component aControl) {
        // The record is read again so the confirmation can show its current name. If no record
        // exists for the code, nothing is deleted.
        citanje();
        if (!this.slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Pacijent \"" + this.naziv + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Opens the patient print frame through the application.
     */
    public void printPressed(Component aControl) {
        StampaPacijenata form = new StampaPacijenata(this.application);
        this.application.showFrame(form);
    }

    /**
     * Builds the key conditions, with SIFRAP only when Opcije.pacijentipred is set. It then reads
     * the row, and when none is found it resets every field to its empty default.
     */
    @Override
    public boolean citanje() {
        saEkrana();
        if (Opcije.pacijentipred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = readTab("pacijenti");
        this.slogPronadjen = !rs.isEmpty();

        this.naziv = (this.slogPronadjen) ? rs.getStringAtCol("NAZIV") : "";
        this.adresa = (this.slogPronadjen) ? rs.getStringAtCol("ADRESA") : "";
        this.mesto = (this.slogPronadjen) ? rs.getIntAtCol("MESTO") : 0;
        this.tel = (this.slogPronadjen) ? rs.getStringAtCol("TEL") : "";
        this.entitet = (this.slogPronadjen) ? rs.getStringAtCol("ENTITET") : "";
        // PDV is stored as D or N (see upis) and read back as a boolean.
        this.pdv = (this.slogPronadjen) ? rs.getBoolEunAtCol("PDV") : false;
        this.identbroj = (this.slogPronadjen) ? rs.getStringAtCol("IDENTBROJ") : "";
        this.pdvbroj = (this.slogPronadjen) ? rs.getStringAtCol("PDVBROJ") : "";

        return this.slogPronadjen;
    }

    /**
     * Relies on the fields already filled by saEkrana, which unosIspravanDo calls. It repeats the
     * duplicate PDV number check from unosIspravanDo, then writes every record field under the
     * code key and returns the result of insertTab.
     */
    public boolean upis() {
        if (this.pdv) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("PDVBROJ", this.pdvbroj);

            CursorTableModel rs = findCol("pacijenti", "SIFRA");

            if (!rs.isEmpty()) {
                if (rs.getIntAtCol("SIFRA") != this.sifra) {
                    boolean rez = SwingUtil.izmjenaPotvrdjena(this, "Ovaj PDV BROJ je već iskorišten za pacijenta pod šifrom  "
                            + rs.getStringAtCol("SIFRA") + " !");
                    if (!rez) {

                        SwingUtil.setFocusTo(this.txtPdvbroj, true);
                        return false;
                    }
                }
            }
        }
        if (Opcije.pacijentipred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("sifra", sifra);
        dodajUpis("NAZIV", this.naziv);
        dodajUpis("ADRESA", this.adresa);
        dodajUpis("MESTO", this.mesto);
        dodajUpis("TEL", this.tel);
        dodajUpis("ENTITET", this.entitet);
        dodajUpis("PDV", ((this.pdv) ? "D" : "N"));
        dodajUpis("IDENTBROJ", this.identbroj);
        dodajUpis("PDVBROJ", this.pdvbroj);
        return insertTab("pacijenti");
    }

    /**
     * Finds the row's ID from its key. If no row matches, the ID stays 0. Deletion by ID happens
     * only when provjera finds no promet row with that PACIJENTID; otherwise a message is shown
     * and false is returned.
     */
    public boolean brisanje() {
        boolean rez = false;
        if (Opcije.pacijentipred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);
        CursorTableModel rs = findCol("pacijenti", "ID");
        int pacijentiid = 0;
        if (!rs.isEmpty()) {
            pacijentiid = rs.getIntAtCol("ID");
        }
        if (!provjera("promet", "PACIJENTID", pacijentiid)) {
            dodajUslov("ID", pacijentiid);
            rez = deleteTab("pacijenti");
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati pacijenta na kojem postoji promet!");
            SwingUtil.setFocusTo(txtSifra, true);
        }
        return rez;
    }

    @Override
    public void posleUspeleAkcije() {
        // The list is requeried, then the record is marked not found, so naEkran clears every
        // field except the code before focus returns to it.
        this.mdlSpisak.requery();
        this.slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(this.txtSifra, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is the code, following the column order in SQL_LIST.
        this.txtSifra.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
        // In edit mode, focus moves to the name field. Otherwise the name field's all-data
        // listener is triggered directly to load the selected record.
        if (aEditMode) {
            SwingUtil.setFocusTo(this.txtNaziv, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(this.txtNaziv);
        }
    }

    @Override
    public void onClose() {
        // Deletes rows from the kontrola table that match this computer's name with a non-zero
        // SIFRAK, also keyed on SIFRAP when Opcije.pacijentipred is set.
        if (Opcije.pacijentipred) {
            UnosFrame.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        
        UnosFrame.dodajUslov("SIFKOR", Procedure.computername);
        UnosFrame.dodajUslov("SIFRAK<>", 0);
        UnosFrame.deleteTab("kontrola");
                
    }
    

}
