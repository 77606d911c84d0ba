/*
 * Drives a data-entry form for one predatnica document: a header row keyed by warehouse and
 * document number, and its item rows in predatnicas keyed by the header ID and an ordinal. The
 * instance fields act as a shared buffer between the text fields and the database. saEkrana copies
 * the screen into them and resolves sklaid and then predatnicaID. The citanje methods load header,
 * item or article rows into them, and the naEkran methods copy them back to the screen.
 * unosIspravanDo checks fields in screen order and fills key fields when focus reaches them. upis,
 * brisanje and brisanjeDok write from the buffer, and posleUspeleAkcije resets the item area
 * afterwards.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometPredatnica extends PrometFrame {
    private static final long serialVersionUID = -4255821557716224068L;

    /**
     * Lists the item rows of one document for the on-screen table. It takes two parameters, sklaid
     * and then dok, in that order. The WHERE clause filters on the joined header P, so only items
     * whose header matches both keys are returned, despite the outer joins.
     */
    public static final String SQL_LIST = "SELECT PS.RBR, N.SIFRA AS SIFRA_ARTIKLA, N.NAZIV AS ARTIKAL, PS.RADNAL, PS.PAKOVANJE, PS.KOL, PS.UKUPNO "
            + " FROM predatnicas AS PS "
            + " LEFT OUTER JOIN predatnica AS P ON P.ID=PS.PREDATNICAID "
            + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
            + " LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID"
            + " WHERE P.SKLAID=? AND P.DOK=?";

    /**
     * Uses the same filter and parameter order as SQL_LIST, but repeats the header columns on
     * every item row so the report can print them.
     */
    public static final String SQL_REPORT = "SELECT N.SIFRA, N.NAZIV, P.DPO,P.DOK,P.SMENA, P.DATUMOD, P.DATUMDO,P.NAPOMENA, PS.RADNAL, PS.PAKOVANJE, PS.KOL, PS.UKUPNO"
            + " FROM predatnicas AS PS"
            + " LEFT OUTER JOIN predatnica AS P ON P.ID=PS.PREDATNICAID"
            + " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
            + " LEFT OUTER JOIN nomen AS N ON N.ID=PS.NOMENID "
            + " WHERE P.SKLAID=? AND P.DOK=?";
    
    /**
     * Internal warehouse ID looked up from the typed code in skla. It stays 0 until a lookup
     * succeeds and must be set before any header lookup by SKLAID.
     */
    private int sklaid = 0;
    private int skla = 0;
    private int dok = 0;
    private Date dpo = null;
    private int smena = 0;
    private int od = 0;
    /**
     * The capital D keeps this field apart from the Java reserved word do.
     */
    private int Do = 0;
    private String napomena = "";

    private int rbr = 0;
    private int sifran = 0; // sifra artikla iz polja za citanje unos,ispravka,brisanje
    private int nomenid = 0;
    private String radnal = "";
    private double pakovanje = 0;
    private double kolicina = 0;
    private double ukupno = 0;

    /**
     * ID of the current header row, used as PREDATNICAID in every item query. It is looked up
     * again in several methods, because it depends on sklaid and dok.
     */
    private int predatnicaID = 0;
    private int godina = 0;
    private String bar = "";
    private String jm = "";
    private String nomenNaziv = "";
    /**
     * Article KOMPAK value read by citanjeTab2. unosIspravanDo multiplies pakovanje by it when
     * computing the total.
     */
    private double kompak = 0;

    private JTextField txtSkla;
    private JTextField txtSklaNatpis;
    private JTextField txtSklaVrsta;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtOd;
    private JTextField txtDo;
    private JTextField txtSmena;
    private JTextField txtNapomena;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranNatpis;
    private JTextField txtRadNal;
    private JTextField txtPakovanje;
    private JTextField txtKolicina;
    private JTextField txtUkupno;
    private JTextField txtBar;
    private JTextField txtSifranKompak;
    
    private JButton btnDeleteDok;
    private DBTableModel mdlSpisak;

    /**
     * The list model starts empty and gets its query only when onShow runs with the current keys.
     */
    public PrometPredatnica(Application aApp) {
        super(aApp, 320);
        this.setTitle("Predatnica");
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        pack();
    }

    protected void initComponents() {
        txtSkla = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtSkla.setDocument(new NumberDocument(11));
        txtSkla.addFocusListener(new ProveraUnosaListener(this));
        txtSklaNatpis = SwingUtil.createReadOnlyTextField(280);
        // This listener and the next one both fire on focus changes of txtSkla. They fill the
        // warehouse name and type from SKLA rows matched by SIFRA.
        txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSklaVrsta = SwingUtil.createReadOnlyTextField(25);
        txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));

        txtDok = SwingUtil.createSelectAllTextField(80, true, JTextField.RIGHT);
        txtDok.setDocument(new NumberDocument(11));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // Binds the document browser with the sklaid value held at this moment. unosIspravanDo
        // binds it again once sklaid has been resolved.
        KeyListeners.poveziBrowseDokumentPredatnica(txtDok, application, sklaid, potvrda);

        txtDpo = SwingUtil.createSelectAllTextField(90, true);
        txtDpo.addFocusListener(new ProveraUnosaListener(this));
        txtDpo.setDocument(new DateDocument());
        txtDpo.addFocusListener(new SviPodaciZaSifruListener(this));

        txtOd = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtOd.setDocument(new NumberDocument(11));
        txtOd.addFocusListener(new ProveraUnosaListener(this));
        txtDo = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtDo.setDocument(new NumberDocument(11));
        txtDo.addFocusListener(new ProveraUnosaListener(this));
        txtSmena = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtSmena.setDocument(new NumberDocument(11));
        txtSmena.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena = SwingUtil.createSelectAllTextField(509, true);
        txtNapomena.setDocument(new StringDocument(250));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
        txtRbr.setDocument(new NumberDocument(11));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtBar = SwingUtil.createSelectAllTextField(110, true);
        txtBar.addFocusListener(new ProveraUnosaListener(this));
        txtBar.setDocument(new StringDocument(16));
        // Leaving or entering the article field triggers the item lookup by ordinal. onItemSelect
        // triggers the same listener directly through odreagujZa.
        txtBar.addFocusListener(new CitanjaPoRbrListener(this));
        // Bound with the current sklaid and godina. unosIspravanDo binds it again each time focus
        // reaches txtBar.
        KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
        
        // These four fields are read-only and are filled only by naEkranTab2 and naEkranStavku.
        txtSifran = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
        txtSifranJedMj = SwingUtil.createReadOnlyTextField(60);
        txtSifranKompak = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);

        txtRadNal = SwingUtil.createSelectAllTextField(88, true);
        txtRadNal.setDocument(new StringDocument(30));
        // Focus changes on the work-order field run citanjeTab2, so the article typed in txtBar is
        // resolved before the quantities are entered.
        txtRadNal.addFocusListener(new CitanjaPoTab2Listener(this));
        txtRadNal.addFocusListener(new ProveraUnosaListener(this));
        txtPakovanje = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtPakovanje.setDocument(new NumberDocument(12, 3));
        txtPakovanje.addFocusListener(new ProveraUnosaListener(this));
        txtKolicina = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtKolicina.setDocument(new NumberDocument(12, 3));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));
        txtUkupno = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtUkupno.setDocument(new NumberDocument(12, 3));
        txtUkupno.addFocusListener(new ProveraUnosaListener(this));

        // Moves focus from the total straight to the first button of the button panel.
        txtUkupno.setNextFocusableComponent(pnlButtons.getComponent(0));

        // The delete-document button sits in the area built by layoutComponentsSaldo.
        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
    }
    
    @Override
    public void onShow() {
        // Parameters must be in the order sklaid, dok to match the two placeholders in SQL_LIST.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(sklaid);
        params.add(dok);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // Until onShow has run a query, the model has no columns, and setting widths by column
        // name would find nothing.
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }
        tblSpisak.setModel(mdlSpisak);
        SwingUtil.setColumn(tblSpisak, "RBR", 20, 40, 55);
        SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 40, 60, 100);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "NAZIV ARTIKLA", 100, 150, 200);
        SwingUtil.setColumn(tblSpisak, "RADNAL", "R.NALOG", 60, 80, 120);
        SwingUtil.setColumn(tblSpisak, "PAKOVANJE", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "KOL", "KOLIČINA", 80, 100, 150);
        SwingUtil.setColumn(tblSpisak, "UKUPNO", 80, 100, 150);
        super.configureTable();
    }

    @Override
    public void saEkrana() {
        // Each number field is parsed with 0 passed as the fallback value, and later checks treat
        // 0 as not entered.
        skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
        dpo = Util.strToDate(txtDpo.getText().trim());
        od = NumberUtil.strToIntDef(txtOd.getText().trim(), 0);
        Do = NumberUtil.strToIntDef(txtDo.getText().trim(), 0);
        smena = NumberUtil.strToIntDef(txtSmena.getText().trim(), 0);
        napomena = txtNapomena.getText().trim();

        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        // An empty article field becomes "0", so citanjeTab2 never passes an empty code to
        // nadjiNomenId.
        bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";
        radnal = txtRadNal.getText().trim();
        pakovanje = NumberUtil.strToDoubleDef(txtPakovanje.getText().trim(), 0);
        kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);

        // The warehouse must be resolved first, because the header lookup below uses sklaid. When
        // skla is 0, sklaid keeps its previous value.
        if (skla != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", skla);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
        // When dok is 0, predatnicaID is not reset and keeps the value from the last lookup.
        if (dok != 0) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("predatnica");
            predatnicaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }
    }

    public void naEkran() {
        // Key fields are rewritten only for a found header. Otherwise the typed warehouse and
        // document number stay on screen.
        if (slogPronadjen) {
            txtSkla.setText(String.valueOf(skla));
            txtDok.setText(String.valueOf(dok));
        }
        txtDpo.setText(
                slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtSmena.setText(slogPronadjen ? smena + "" : "");
        txtOd.setText(slogPronadjen ? od + "" : "");
        txtDo.setText(slogPronadjen ? Do + "" : "");
        txtNapomena.setText(slogPronadjen ? napomena : "");
        txtRbr.setText("");
        txtSifran.setText("");
        txtRadNal.setText("");
        txtPakovanje.setText("");
        txtKolicina.setText("");
        txtUkupno.setText("");
    }

    @Override
    public boolean unosIspravanDo(Component aKontrola) {
        if (aKontrola == txtSkla) {
            // Reaching the warehouse field clears sklaid, so the next saEkrana has to resolve it
            // again from the code.
            sklaid = 0;
            return true;
        }
        // The screen is copied to the fields first, so the checks below test current values, and
        // the list is refreshed for the current keys.
        saEkrana();
        onShow();
        if (skla == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSkla, true);
            return false;
        }
        // An empty name means the name lookup found no SKLA row for the typed code.
        if (skla != 0 & txtSklaNatpis.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSkla, true);
            return false;
        }
        // On reaching the document field, the warehouse ID is resolved here, and txtDok is handed
        // to pronadji with a PREDATNICA.DOK query filtered by that SKLAID.
        if (aKontrola == txtDok) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", skla);
            CursorTableModel rs = readTab("skla");
            sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

            ArrayList<Object> paramsDok = new ArrayList<Object>();
            paramsDok.add(sklaid);
            PrviSlobodanBrojListener.pronadji(txtDok, "PREDATNICA", "DOK", " where SKLAID=?  ", paramsDok);
            KeyListeners.poveziBrowseDokumentPredatnica(txtDok, application, sklaid, potvrda);
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        if (aKontrola == txtDpo) {
            return true;
        }
        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum!");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }
        if (aKontrola == txtSmena) {
            return true;
        }
        if (aKontrola == txtOd) {
            return true;
        }
        if (aKontrola == txtDo) {
            return true;
        }
        if (aKontrola == txtNapomena) {
            return true;
        }
        // On reaching the ordinal field, the header ID for the current sklaid and dok is resolved,
        // and txtRbr is passed to pronadji with a PREDATNICAS.RBR query for that header. For a
        // document without a header row, predatnicaID is 0.
        if (aKontrola == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            dodajUslov("SKLAID", sklaid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = readTab("predatnica");
            predatnicaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            paramsRbr.add(predatnicaID);
            PrviSlobodanBrojListener.pronadji(txtRbr, "PREDATNICAS", "RBR", " where PREDATNICAID=?  ", paramsRbr);
            return true;
        }
        if (aKontrola == txtRbr) {
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }
        if (aKontrola == txtBar) {
            // Clearing nomenid means an item cannot keep an article from a previous lookup once
            // the code is being re-entered.
            nomenid = 0;
            KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
            return true;
        }
        // sifran is set only by citanjeTab2 or citanjeStavke. A non-zero value means an article
        // row was found.
        if (sifran == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (txtBar.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (txtSifranNatpis.getText().length() == 0 && sifran != 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
            SwingUtil.setFocusTo(txtBar, true);
            return false;
        }
        if (aKontrola == txtRadNal) {
            return true;
        }
        if (aKontrola == txtPakovanje) {
            return true;
        }
        if (aKontrola == txtKolicina) {
            return true;
        }
        if (aKontrola == txtUkupno) {
            // Recomputes the total as pakovanje times kompak plus kolicina, rounded to 3 decimals.
            // For example, pakovanje 2, kompak 12 and kolicina 5 give 29.0.
            txtUkupno.setText(NumberUtil.round(pakovanje * kompak + kolicina, 3) + "");
            return true;
        }
        return true;
    }


    @Override
    public void deletePressed(Component aKontrola) { // stavka
        // Reads the item again for the keys on screen, so the confirmation and the delete both use
        // the stored row. Nothing happens if the item is not found or the user declines.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        // This local potvrda hides the inherited potvrda field within this method.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aKontrola);
    }

    /**
     * Writes the header with insertTab and then looks up its ID by SKLAID and DOK. The item is
     * inserted under that ID and rbr. The returned value reflects only whether the header ID was
     * found, not the outcome of the item insert.
     */
    public boolean upis() {
        boolean result = false;
        // INSERT NA 1.STRANICI
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        // With no date entered, the value parsed from the fixed string 01.01.0001 is written
        // instead of null.
        dodajUpis("DPO", dpo != null ? dpo : Util.strToDate("01.01.0001"));
        dodajUpis("SMENA", smena);
        dodajUpis("DATUMOD", od);
        dodajUpis("DATUMDO", Do);
        dodajUpis("NAPOMENA", napomena);
        result = insertTab("predatnica");
        /*FIND ID ZA PREDATNICA NOVI INSERT UNESENE VREDNOSTI U FORME*/
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        CursorTableModel rs = findCol("predatnica", "ID");
        result = !rs.isEmpty();
        predatnicaID = result ? rs.getIntAtCol("ID") : 0;
        // INSERT NA 2.STRANICI
        dodajUslov("PREDATNICAID", predatnicaID);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("RADNAL", radnal);
        dodajUpis("PAKOVANJE", pakovanje);
        dodajUpis("KOL", kolicina);
        dodajUpis("UKUPNO", ukupno);
        insertTab("predatnicas");

        return result;
    }

    /**
     * Deletes a single item, keyed by the predatnicaID and rbr last set, for example by
     * citanjeStavke in deletePressed.
     */
    public boolean brisanje() {
        dodajUslov("PREDATNICAID", predatnicaID);
        dodajUslov("RBR", rbr);
        return deleteTab("predatnicas");
    }
    
    @Override
    public void posleUspeleAkcije() {
        // Refreshes the list first, then clears the item and article fields. The found flags are
        // cleared before each naEkran call, so those calls write empty values.
        onShow();
        mdlSpisak.requery(); 
        stavkaPronadjena = false;
        naEkranStavku();
        spoljnaPronadjena = false;
        naEkranTab2();
        // Runs the checks up to the ordinal field, which also fills txtRbr for the next item.
        // Focus then ends in the article field.
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtBar, true);
    }

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 is RBR, following the column order of SQL_LIST.
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString()); 
        if (aEditMode) {
            SwingUtil.setFocusTo(txtBar, true);
        } else {
            // Outside edit mode, the item lookup runs at once for the selected ordinal, without
            // waiting for a focus change.
            CitanjaPoRbrListener.odreagujZa(txtBar);
        }
    }

    /**
     * Lays out the form in single-column grid rows. The item labels sit in a separate row directly
     * above their fields, so the label widths follow the fields they are built with.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 80));
        row.add(txtSkla);
        row.add(txtSklaNatpis);
        row.add(txtSklaVrsta);
        row.add(SwingUtil.createJLabel("Dok:", 80));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel(" ", 30));
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum:", 80));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Smena:", 90));
        row.add(txtSmena);
        row.add(SwingUtil.createJLabel("Od:", 85));
        row.add(txtOd);
        row.add(SwingUtil.createJLabel("Do:", 118));
        row.add(txtDo);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena:", 80));
        row.add(txtNapomena);
        content.add(row);
        row = createFlowPane(); // prazan red kao razmak
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 43));
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Radni nalog", txtRadNal, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Pakovanje", txtPakovanje, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Količina", txtKolicina, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Ukupno", txtUkupno, SwingConstants.RIGHT));
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel(" ", 43));
        row.add(txtRbr);
        row.add(txtBar);
        row.add(txtRadNal);
        row.add(txtPakovanje);
        row.add(txtKolicina);
        row.add(txtUkupno);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Šifra:", 43));
        row.add(txtSifran);
        row.add(txtSifranNatpis);
        row.add(txtSifranJedMj);
        row.add(txtSifranKompak);
        content.add(row);
        aContainer.add(content);
    }

    /**
     * The balance area holds only the delete-document button.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createFlowPane();
        JPanel row = createFlowPane();
        row.add(btnDeleteDok);
        content.add(row);
        aContainer.add(content);
    }

    public boolean citanjeStavke() {
        // saEkrana supplies the current predatnicaID and rbr used as the item key.
        saEkrana();

        dodajUslov("PREDATNICAID", predatnicaID);
        dodajUslov("RBR", rbr);

        CursorTableModel rs2 = readTab("predatnicas");

        stavkaPronadjena = !rs2.isEmpty();
        nomenid = stavkaPronadjena ? rs2.getIntAtCol("NOMENID") : 0;
        radnal = stavkaPronadjena ? rs2.getStringAtCol("RADNAL") : "";
        pakovanje = stavkaPronadjena ? rs2.getDoubleAtCol("PAKOVANJE") : 0;
        kolicina = stavkaPronadjena ? rs2.getDoubleAtCol("KOL") : 0;
        ukupno = stavkaPronadjena ? rs2.getDoubleAtCol("UKUPNO") : 0;
        // When the item is missing, nomenid is 0, and the article lookup by ID 0 decides whether
        // sifran is set.
        dodajUslov("ID", nomenid);
        CursorTableModel rs = readTab("nomen");
        sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        SystemOut.println(sifran + "citanje stavkeeeeeee");
        return stavkaPronadjena;
    }

    public void naEkranStavku() {
        txtSifran.setText(stavkaPronadjena ? sifran + "" : "");
        // The article field is overwritten only while potvrda.odreaguj is true. The flag is set
        // back to true at the end, so a caller that clears it skips only one write.
        if (potvrda.odreaguj)
            txtBar.setText(stavkaPronadjena ? sifran + "" : "");
        txtRadNal.setText(stavkaPronadjena ? radnal + "" : "");
        txtPakovanje.setText(stavkaPronadjena ? pakovanje + "" : "");
        txtKolicina.setText(stavkaPronadjena ? kolicina + "" : "");
        txtUkupno.setText(stavkaPronadjena ? ukupno + "" : "");


        potvrda.odreaguj = true;
    }

    public boolean citanjeTab2() {
        saEkrana();
        SystemOut.println(bar + "baaaaaaaaaaaaaaaaaaaaaaaaaaaaaar");

        // The article code in bar is first mapped to a nomen ID through nadjiNomenId, and the row
        // is then read by that ID. If nothing is found, all article fields reset to 0 or empty.
        dodajUslov("ID", Procedure.nadjiNomenId(bar));
        CursorTableModel rs = readTab("nomen");
        spoljnaPronadjena = !rs.isEmpty();
        jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
        sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
        nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
        nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0; //FIND ID ZA STAVKAS, POTREBAN ZA UNOS
        kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
        return spoljnaPronadjena;
    }

    public void naEkranTab2() {
        txtSifran.setText(spoljnaPronadjena ? sifran + "" : "");
        txtSifranNatpis.setText(spoljnaPronadjena ? nomenNaziv + "" : "");
        txtSifranKompak.setText(spoljnaPronadjena ? kompak + "" : "");
        txtSifranJedMj.setText(spoljnaPronadjena ? jm + "" : "");
        // Refreshes the item list after the article has been shown.
        onShow();
    }

    @Override
    public boolean citanje() {
        // Keys come from the screen, and the list is refreshed before the header is read.
        saEkrana();
        onShow();

        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        CursorTableModel rs = readTab("predatnica");
        slogPronadjen = !rs.isEmpty();
        predatnicaID = slogPronadjen ? rs.getIntAtCol("ID") : 0; //FIND ID ZA PREDATNICA
        // A missing header leaves dpo null, which naEkran replaces with today's date.
        dpo = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        smena = slogPronadjen ? rs.getIntAtCol("SMENA") : 0;
        od = slogPronadjen ? rs.getIntAtCol("DATUMOD") : 0;
        Do = slogPronadjen ? rs.getIntAtCol("DATUMDO") : 0;
        napomena = slogPronadjen ? rs.getStringAtCol("NAPOMENA") : "";

        return slogPronadjen;
    }

    @Override
    public boolean brisanjeDok() {
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        CursorTableModel rs2 = readTab("predatnica");
        predatnicaID = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
        SystemOut.println(("-----------------------prometid-------------------------") + predatnicaID);
        dodajUslov("PREDATNICAID", predatnicaID);
        CursorTableModel rs = readTab("predatnicas");
        boolean result = !rs.isEmpty();
        // A document with no items has no item rows to delete, and only its header row is deleted.
        if(result) {
            Vector<String> kolone = new Vector<String>();
            kolone.add("RBR");
            kolone.add("NOMENID");
            CursorTableModel pom_brisi = new CursorTableModel(kolone);
            for(int i = 0; i < rs.getRowCount(); i++) {
                // rbr carries each row's ordinal into the delete key. After the loop it holds the
                // last row's ordinal.
                rbr = result ? rs.getIntAtCol(i, "RBR") : 0;
                sifran = result ? rs.getIntAtCol(i, "NOMENID") : 0;
                Vector<Object> red = new Vector<Object>();
                red.add(rbr);
                red.add(sifran);
                pom_brisi.addRow(red);
                dodajUslov("PREDATNICAID", predatnicaID);
                dodajUslov("RBR", rbr);
                result = deleteTab("predatnicas");
            }

        }
        else
            result = true;
        // The header is deleted only after its items, so no item rows are left pointing at a
        // removed header ID.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("DOK", dok);
        deleteTab("predatnica");
        // Clears the item fields on screen, since the item they showed no longer exists.
        stavkaPronadjena = false;
        naEkranStavku();
        return result;
    }

    @Override
    public void deleteDokPressed(Component control) { //dokument
        // Reads the header from the screen keys first. Nothing is deleted if it is not found or
        // the user declines the confirmation.
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        // After the delete, focus steps through warehouse, document and date, ending in the date
        // field.
        SwingUtil.setFocusTo(txtSkla, true);
        SwingUtil.setFocusTo(txtDok, true);
        SwingUtil.setFocusTo(txtDpo, true);
    }

    @Override
    public void printPressed(Component aControl) {
        // The report gets the company name and, once the dialog is confirmed, the title entered
        // there. Cancelling the dialog prints nothing.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "PrometPredatnica", getTitle());
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja()); // iz polja dialoga
            ArrayList<Object> params = new ArrayList<Object>();
            // Parameters must follow the order sklaid, dok used by the placeholders in SQL_REPORT.
            params.add(sklaid);
            params.add(dok);
            new PokreniReport("PrometPredatnica", SQL_REPORT, params, paramsMap, application, 
                    sd.naStampac, sd.stampacOpciono);
        }
    }

}
