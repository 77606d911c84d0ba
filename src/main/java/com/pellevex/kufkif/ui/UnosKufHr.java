/*
 * Data-entry screen for one ledger of received invoices, stored in table kuf_hr, where each row is
 * keyed by company code, optionally the year, the kind VRSTA and the sequence number REDBROJ. The
 * PrometFrame base drives the cycle. saEkrana copies the fields into members, and unosIspravanDo
 * checks them in screen order up to the focused control, prefilling the tax amounts. citanje loads
 * a row and turns its stored IDs back into codes, while upis and brisanje write or delete it.
 * podesiSaldo refreshes the totals row. Every lookup is set up by dodajUslov calls placed just
 * before the findCol, readTab, insertTab or deleteTab call that uses them.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosKufHr extends PrometFrame
{
    private static final long serialVersionUID = -4255821557716224068L;
    boolean                   opcija_pdv_po_posebnoj_semi = false;
    /**
     * Totals of the amount columns for one company, an optional year and one kind. podesiSaldo
     * reads the result by position, so the select order here (amount with VAT, three bases, six
     * deductions, total) must stay in step with its index 0..10. Because the field is static
     * final, whether the GODINA placeholder is included is fixed once, when the class is
     * initialized.
     */
    public static final String SQL_SALDO = "select  sum(IZNOSSAPDV) AS SumIzn,sum(OSNOVICA5) AS SumOsn5,sum(OSNOVICA10) AS SumOsn10,sum(OSNOVICA25) AS SumOsn25"
                   + ",sum(ODBITAK5) AS SumOdb5,sum(ODBITAK5_NEOP) AS SumOdb5n,sum(ODBITAK10) AS SumOdb10,sum(ODBITAK10_NEOP) AS SumOdb10n"
                   + ",sum(ODBITAK25) AS SumOdb25,sum(ODBITAK25_NEOP) AS SumOdb25n"
	                + ",sum(UKUPNO)AS SumUk from kuf_hr "
	                + " where SIFRAP= ? "
	                + (Opcije.viseGodina?" AND GODINA=? " : "") + "  AND VRSTA= ?";
    
    /**
     * Year used for the GODINA condition, and bound only when Opcije.viseGodina is on. The
     * constructor sets it to the company year.
     */
    private int               godina                      = 0;
    /**
     * Kind of entry. It stays empty until saEkrana runs, so onShow and podesiSaldo only match real
     * rows after the screen has been read once.
     */
    private String            vrsta                       = "";
    private int               redbroj                     = 0;
    private String            racun                       = "";
    private int               mesec                       = 0;
    /**
     * Warehouse code as typed. Zero means no warehouse, which unosIspravanDo accepts.
     */
    private int               sifras                      = 0;
    private Date              datum                       = null;
    /**
     * Partner code as typed. upis translates it to komtid, and citanje translates it back.
     */
    private int               komi                        = 0;
    /**
     * Tax bases for the 5, 13 and 25 percent rates. The member and column names say 10 for the
     * middle rate, while the labels and the prefill use 13.
     */
    private double            osnovica5                   = 0;
    private double            osnovica10                  = 0;
    private double            osnovica25                  = 0;
    private double            iznsapdv                    = 0;
    private double            ukupno                      = 0;
    /**
     * Tax amounts per rate, split into deductible ones and the ones ending in n, which map to the
     * _NEOP columns. ukupno is the sum of these six values.
     */
    private double            odbitak5                    = 0;
    private double            odbitak5n                   = 0;
    private double            odbitak10                   = 0;
    private double            odbitak10n                  = 0;
    private double            odbitak25                   = 0;
    private double            odbitak25n                  = 0;
    /**
     * Totals shown in the saldo row. Only podesiSaldo sets them, and it resets all of them to zero
     * when the sum query returns null.
     */
    private double            SumOsn5                     = 0;
    private double            SumOsn10                    = 0;
    private double            SumOsn25                    = 0;
    private double            SumIzn                      = 0;
    private double            SumUk                       = 0;
    private double            SumOdb5                     = 0;
    private double            SumOdb10                    = 0;
    private double            SumOdb25                    = 0;
    private double            SumOdb5n                    = 0;
    private double            SumOdb10n                   = 0;
    private double            SumOdb25n                   = 0;
    /**
     * Database IDs behind the partner, warehouse and month codes. They are stored in the row in
     * place of the codes.
     */
    private int               komtid                      = 0;
    private int               sklaid                      = 0;
    private int               mesecid                     = 0;
    /**
     * STATUS of the month entered. A value of D makes unosIspravanDo reject the month as locked.
     */
    private String            status                      = "";
    private JTextField        txtVrsta;
    private JTextField        txtRedBroj;
    private JTextField        txtRacun;
    private JTextField        txtMesec;
    private JTextField        txtMesecNatpis;
    private JTextField        txtSifras;
    private JTextField        txtSifrasNatpis;
    private JTextField        txtDatum;
    private JTextField        txtKomi;
    private JTextField        txtKomiNatpis;
    private JTextField        txtOsnovica5;
    private JTextField        txtOsnovica10;
    private JTextField        txtOsnovica25;
    private JTextField        txtUkupno;
    private JTextField        txtVrstaNaziv;
    private JTextField        txtOdbitak5;
    private JTextField        txtIznSaPdv;
    private JTextField        txtOdbitak5N;
    private JTextField        txtOdbitak10;
    private JTextField        txtOdbitak10n;
    private JTextField        txtOdbitak25;
    private JTextField        txtOdbitak25n;
    private JTextField        txtPdvDaNe;
    private JTextField        txtEntitet;
    private JTextField        txtSumOsnovica5;
    private JTextField        txtSumOsnovica10;
    private JTextField        txtSumOsnovica25;
    private JTextField        txtSumIzn;
    private JTextField        txtSumUk;
    private JTextField        txtSumOdbitak5;
    private JTextField        txtSumOdbitak10;
    private JTextField        txtSumOdbitak25;
    private JTextField        txtSumOdbitak5n;
    private JTextField        txtSumOdbitak10n;
    private JTextField        txtSumOdbitak25n;
    
    /**
     * List of rows of the current kind, newest number first, loaded by onShow and requeried after
     * each successful action.
     */
    private DBTableModel      mdlSpisak;
    
    /**
     * The 240 passed to the base constructor is not explained here. Fields such as txtVrsta are
     * used right after super returns, so they must already be built by then through
     * initComponents.
     */
    public UnosKufHr(Application aApp) {
        super(aApp, 240);
        setTitle("Knjiga URA");
        godina = Procedure.godina_preduzeca;
        // The kind starts as UF, and reaching the kind field in unosIspravanDo sets it back to UF.
        txtVrsta.setText("UF");
        mdlSpisak = new DBTableModel();
        
        getTable().setModel(mdlSpisak);
        
        pack();
        
        // Bez ovlascenja 4 sakrij dugme za brisanje ako je brisanje zabranjeno opcijom
        if(Procedure.ovlascenje != 4) {
            boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
            if(opcijaBezBrisanja) {
                // Index 2 depends on the order in which the base class adds its buttons to
                // pnlButtons. Users with ovlascenje 4 keep the button whatever the option says.
                pnlButtons.getComponent(2).setVisible(false);
            }
        }
    }
    
    /**
     * Each input is built the same way: a select-all field, a ProveraUnosaListener that validates
     * on focus change, and a document limiting what can be typed. Code fields also get a
     * NazivPoKljucuListener, which writes the looked-up name into a read-only field, and a key
     * listener for browsing the code table.
     */
    protected void initComponents() {
        txtVrsta = SwingUtil.createSelectAllTextField(25, true);
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrsta.setDocument(new StringDocument(2));
        txtVrstaNaziv = SwingUtil.createReadOnlyTextField(170);
        // Looks up NAZIV in table vrsta by the typed code. unosIspravanDo treats an empty name
        // field as an unknown kind.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
        txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));
        
        txtRedBroj = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
        txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
        txtRedBroj.setDocument(new NumberDocument(9));
        
        txtRacun = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        txtRacun.setDocument(new StringDocument(20));
        // Leaving the invoice field lets this listener load the whole record. onItemSelect fires
        // it directly for a row picked in view mode.
        txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));
        
        txtMesec = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtMesec.addFocusListener(new ProveraUnosaListener(this));
        txtMesec.setDocument(new NumberDocument(2));
        txtMesecNatpis = SwingUtil.createReadOnlyTextField(150);
        // The month name is read from table mesec by SIFRA. Validation later rejects a month whose
        // name field stayed empty.
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
        
        
        txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(205);
        // The warehouse name comes from table skla. It is checked only when a nonzero warehouse
        // code was entered.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        
        txtDatum = SwingUtil.createSelectAllTextField(70, true);
        txtDatum.setDocument(new DateDocument());
        txtDatum.addFocusListener(new ProveraUnosaListener(this));
        
        txtKomi = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtKomi.addFocusListener(new ProveraUnosaListener(this));
        txtKomi.setDocument(new NumberDocument(11));
        txtKomiNatpis = SwingUtil.createReadOnlyTextField(336);
        // The partner code feeds three read-only fields from table komt: the name here, the PDV
        // column and the ENTITET column added further down.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
        txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));
        
        txtOsnovica5 = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtOsnovica5.addFocusListener(new ProveraUnosaListener(this));
        txtOsnovica5.setDocument(new NumberDocument(12, 2));
        
        txtOsnovica10 = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtOsnovica10.addFocusListener(new ProveraUnosaListener(this));
        txtOsnovica10.setDocument(new NumberDocument(12, 2));
        
        txtOsnovica25 = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtOsnovica25.setDocument(new NumberDocument(12, 2));
        txtOsnovica25.addFocusListener(new ProveraUnosaListener(this));
        
        txtIznSaPdv = SwingUtil.createSelectAllTextField(95, true, SwingConstants.RIGHT);
        txtIznSaPdv.setDocument(new NumberDocument(12, 2));
        txtIznSaPdv.addFocusListener(new ProveraUnosaListener(this));
        
        txtUkupno = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
        txtUkupno.setDocument(new NumberDocument(12, 2));
        txtUkupno.addFocusListener(new ProveraUnosaListener(this));
        // Tabbing out of the total moves to the first button of pnlButtons, so the entry sequence
        // ends at the action buttons.
        txtUkupno.setNextFocusableComponent(pnlButtons.getComponent(0));
        
        txtOdbitak5 = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
        txtOdbitak5.setDocument(new NumberDocument(9, 2));
        txtOdbitak5.addFocusListener(new ProveraUnosaListener(this));
        
        txtOdbitak5N = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
        txtOdbitak5N.setDocument(new NumberDocument(9, 2));
        txtOdbitak5N.addFocusListener(new ProveraUnosaListener(this));
        
        txtOdbitak10 = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
        txtOdbitak10.setDocument(new NumberDocument(9, 2));
        txtOdbitak10.addFocusListener(new ProveraUnosaListener(this));
        
        txtOdbitak10n = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
        txtOdbitak10n.setDocument(new NumberDocument(9, 2));
        txtOdbitak10n.addFocusListener(new ProveraUnosaListener(this));
        
        txtOdbitak25 = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtOdbitak25.setDocument(new NumberDocument(9, 2));
        txtOdbitak25.addFocusListener(new ProveraUnosaListener(this));
        
        txtOdbitak25n = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtOdbitak25n.setDocument(new NumberDocument(9, 2));
        txtOdbitak25n.addFocusListener(new ProveraUnosaListener(this));
        
        txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
        txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
        txtPdvDaNe.setDocument(new StringDocument(2));
        // The second lookup on txtKomi fills the partner's PDV flag. It is shown but not checked
        // in this class.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));
        
        
        txtEntitet = SwingUtil.createReadOnlyTextField(35);
        txtEntitet.addFocusListener(new ProveraUnosaListener(this));
        txtEntitet.setDocument(new StringDocument(2));
        // The third lookup on txtKomi fills ENTITET. unosIspravanDo reads it to allow kind KE only
        // for partners marked EU.
        txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));
                
        
        // Read-only total fields for the saldo row. podesiSaldo is the only place that writes
        // them.
        txtSumOsnovica5 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOsnovica10 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOsnovica25 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumIzn = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumUk = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOdbitak5 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOdbitak10 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOdbitak25 = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOdbitak5n = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOdbitak10n = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
        
        txtSumOdbitak25n = SwingUtil.createReadOnlyTextField(70, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);

    }
    
    /**
     * Reloads the list for the kind held in vrsta, not the text in the field. Callers that need
     * the typed kind run saEkrana first, as citanje does.
     */
    public void onShow() {
        // Punjenje tabele
        String SQL_LIST = ("select" + " KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM as 'Datum', " + " KOMT.SIFRA as 'Komit'"
                + ",KUF.IZNOSSAPDV 'IznSaPdv'" + ",KUF.OSNOVICA5 as 'OSNOVICA5',KUF.OSNOVICA10 as 'OSNOVICA10',KUF.OSNOVICA25 'OSNOVICA25', KUF.ODBITAK5 'ODBITAK5',KUF.ODBITAK5_NEOP 'ODBITAK5_NEOP'"
                + ", " + " KUF.ODBITAK10 'ODBITAK10',KUF.ODBITAK10_NEOP 'ODBITAK10_NEOP', KUF.ODBITAK25 'ODBITAK25',KUF.ODBITAK25_NEOP 'ODBITAK25_NEOP'"
                + ",KUF.UKUPNO 'UK'" + " from kuf_hr AS KUF " + " LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID"
                + " where KUF.SIFRAP= ? " + "  " + (Opcije.viseGodina?" AND KUF.GODINA=? " : "") 
                + " AND KUF.VRSTA= ?" + "  ORDER BY KUF.REDBROJ desc");
        // Parameters go in placeholder order: company, year only when Opcije.viseGodina is on,
        // then kind. A mismatch with the query string shifts every binding.
        ArrayList<Object> params = new ArrayList<>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina)
            params.add(godina);
        params.add(new String(vrsta));
        mdlSpisak.setQuery(SQL_LIST, params);
        // configureTable runs right away so the new columns get their titles and widths.
        configureTable();
    }
    
    @Override
    protected void configureTable() {
        // With no columns yet, for example when no query has run, there is nothing to title or
        // size, so the method returns early.
        if (mdlSpisak.getColumnCount() == 0)
            return;
        getTable().setModel(mdlSpisak);
        // Columns are found by the aliases in the list query, so renaming an alias there means
        // changing it here. onItemSelect reads the Red_br value by position 0.
        SwingUtil.setColumn(getTable(), "Red_br", "Rbr", 20, 30, 150);
        SwingUtil.setColumn(getTable(), "Racun", "Račun", 30, 80, 250);
        SwingUtil.setColumn(getTable(), "Datum", 40, 70, 190);
        SwingUtil.setColumn(getTable(), "Komit", 30, 50, 250);
        SwingUtil.setColumn(getTable(), "IznSaPdv", "Izn. sa PDV", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "OSNOVICA5", "Osn. 5%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "OSNOVICA10", "Osn. 13%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "OSNOVICA25", "Osn. 25%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "ODBITAK5", "Odb. 5%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "ODBITAK5_NEOP", "Ne odb. 5%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "ODBITAK10", "Odb. 13%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "ODBITAK10_NEOP", "Ne odb. 13%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "ODBITAK25", "Odb. 25%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "ODBITAK25_NEOP", "Ne odb. 25%", 40, 80, 250);
        SwingUtil.setColumn(getTable(), "UK", "Ukupno", 40, 80, 250);
        
        // Called after the columns are set up, so the base class sees the final titles and widths.
        super.configureTable();
    }
    
    /**
     * Blank or unparsable numbers become 0, so a 0 later means "not entered". The date is taken as
     * Util.strToDate returns it, and the date check in unosIspravanDo tests it for null.
     */
    public void saEkrana() {
        vrsta = txtVrsta.getText().trim();
        redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
        racun = txtRacun.getText().trim();
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datum = Util.strToDate(txtDatum.getText().trim());
        komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
        
        osnovica5 = NumberUtil.strToDoubleDef(txtOsnovica5.getText().trim(), 0.00);
        osnovica10 = NumberUtil.strToDoubleDef(txtOsnovica10.getText().trim(), 0.00);
        osnovica25 = NumberUtil.strToDoubleDef(txtOsnovica25.getText().trim(), 0.00);
        iznsapdv = NumberUtil.strToDoubleDef(txtIznSaPdv.getText().trim(), 0.00);
        
        odbitak5 = NumberUtil.strToDoubleDef(txtOdbitak5.getText().trim(), 0.00);
        odbitak5n = NumberUtil.strToDoubleDef(txtOdbitak5N.getText().trim(), 0.00);
        odbitak10 = NumberUtil.strToDoubleDef(txtOdbitak10.getText().trim(), 0.00);
        odbitak10n = NumberUtil.strToDoubleDef(txtOdbitak10n.getText().trim(), 0.00);
        odbitak25 = NumberUtil.strToDoubleDef(txtOdbitak25.getText().trim(), 0.00);
        odbitak25n = NumberUtil.strToDoubleDef(txtOdbitak25n.getText().trim(), 0.00);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0.00);
        
    }
    
    /**
     * When no row was found, kind, number and month keep what the user typed and every other field
     * is cleared. The user can then enter a new row under the same key.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtVrsta.setText(String.valueOf(vrsta));
            txtRedBroj.setText(String.valueOf(redbroj));
            txtMesec.setText(slogPronadjen ? "" + mesec : "");
        }
        txtRacun.setText(slogPronadjen ? racun : "");
        txtSifras.setText(slogPronadjen ? "" + sifras : "");
        txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
        txtKomi.setText(slogPronadjen ? "" + komi : "");
        
        txtOsnovica5.setText(slogPronadjen ? "" + osnovica5 : "");
        txtOsnovica10.setText(slogPronadjen ? "" + osnovica10 : "");
        txtOsnovica25.setText(slogPronadjen ? "" + osnovica25 : "");
        txtIznSaPdv.setText(slogPronadjen ? "" + iznsapdv : "");
        txtUkupno.setText(slogPronadjen ? "" + ukupno : "");

        txtOdbitak5.setText(slogPronadjen ? "" + odbitak5 : "");
        txtOdbitak5N.setText(slogPronadjen ? "" + odbitak5n : "");
        txtOdbitak10.setText(slogPronadjen ? "" + odbitak10 : "");
        txtOdbitak10n.setText(slogPronadjen ? "" + odbitak10n : "");
        txtOdbitak25.setText(slogPronadjen ? "" + odbitak25 : "");
        txtOdbitak25n.setText(slogPronadjen ? "" + odbitak25n : "");
        
        // setText alone does not trigger the focus listeners, so the name fields are refreshed
        // explicitly to match the codes just written.
        NazivPoKljucuListener.odreagujZa(txtVrsta);
        NazivPoKljucuListener.odreagujZa(txtMesec);
        NazivPoKljucuListener.odreagujZa(txtSifras);
        NazivPoKljucuListener.odreagujZa(txtKomi);
    }
    
    /**
     * Checks run in screen order. Each block returns true as soon as aControl is the control being
     * reached, so only the fields before it are checked. A failed check shows a message, puts
     * focus back on the faulty field and returns false. saEkrana runs first so the checks see the
     * current text.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        // -----------------------------------------------
        // VRSTA
        // -----------------------------------------------
        if (aControl == txtVrsta) {
            // Reaching the kind field always resets its text to UF. The checks below never run for
            // this control.
            txtVrsta.setText("UF");
            return true;
        }
        
        if (vrsta.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        
        if (txtVrstaNaziv.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene UF,KI,KE,KA,KZ,KB,KT!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        
        // Only seven kinds are accepted, compared without regard to case.
        if (!"UF".equalsIgnoreCase(vrsta) && !"KI".equalsIgnoreCase(vrsta) && !"KE".equalsIgnoreCase(vrsta) && !"KA".equalsIgnoreCase(vrsta)
                && !"KZ".equalsIgnoreCase(vrsta) && !"KB".equalsIgnoreCase(vrsta) && !"KT".equalsIgnoreCase(vrsta)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste promjene!");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }
        
        // -------------------------------------------
        // RED BROJ
        // -------------------------------------------
        if (aControl == txtRedBroj) {
            // Arriving at the number field reloads the list and totals for the kind just entered.
            // It then proposes the first free REDBROJ within the same company, the year (when
            // viseGodina is on) and the kind. paramsDok follows the order of the where clause.
            onShow();
            podesiSaldo();
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
                paramsDok.add(godina);
            paramsDok.add(new String(vrsta));
            PrviSlobodanBrojListener.pronadji(txtRedBroj, "kuf_hr", "REDBROJ", " where SIFRAP=? " + (Opcije.viseGodina?" AND GODINA=? " : "") + " and VRSTA=? ",
                    paramsDok);
            return true;
        }
        
        if (redbroj == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtRedBroj, true);
            return false;
        }
        
        // -------------------------------------------
        // RACUN
        // -------------------------------------------
        if (aControl == txtRacun) {
            return true;
        }
        
        if (racun.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
            SwingUtil.setFocusTo(txtRacun, true);
            return false;
        }
        
        // -------------------------------------------
        // MJESEC
        // -------------------------------------------
        if (aControl == txtMesec) {
            return true;
        }
        
        if (mesec == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
            SwingUtil.setFocusTo(txtMesec, true);
            return false;
        }
        
        // The month lookup is scoped to the company only when Opcije.mesecpred is on. A month
        // whose name did not resolve, or whose STATUS is D, is refused as locked.
        if (mesec != 0) {
            if (Opcije.mesecpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }
        
        // -------------------------------------------
        // SIFRASKLADISTA
        // -------------------------------------------
        if (aControl == txtSifras) {
            return true;
        }
        // The warehouse is optional. A nonzero code must resolve to a name.
        if (sifras != 0) {
            if (txtSifrasNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        
        // -------------------------------------------
        // DATUM
        // -------------------------------------------
        if (aControl == txtDatum) {
            return true;
        }
        
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        
        // substring(6) takes the text after the day and month parts of a dd.mm.yyyy date, which is
        // the year. It must equal the company year, so a date in another year is refused even if
        // valid.
        if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
            SwingUtil.setFocusTo(txtDatum, true);
            return false;
        }
        // -------------------------------------------
        // KOMITENT
        // -------------------------------------------
        if (aControl == txtKomi) {
            return true;
        }
        if (komi == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
            SwingUtil.setFocusTo(txtKomi, true);
            return false;
        }
        
        if (txtKomiNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtKomi, true);
            return false;
        }
        
        // Only when focus reaches the amount-with-VAT field, kind KE is refused for a partner
        // whose ENTITET is not EU. Focus then goes back to the partner field.
        if (aControl == txtIznSaPdv) {
            if ("KE".equalsIgnoreCase(vrsta) && !txtEntitet.getText().trim().equalsIgnoreCase("EU")) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne možete upisati u knjigu EU komitenta koji ne pripada EU!");
                SwingUtil.setFocusTo(txtKomi, true);
                return false;                
            }
            return true;
        }
        
        // -------------------------------------------
        // POPUNI OSNOVICE
        // -------------------------------------------
       
        if(aControl == txtOsnovica5){
            
            return true;
        }
        
        if(aControl == txtOsnovica10){
            
            return true;
        }
        
        if(aControl == txtOsnovica25){
            
            return true;
        }
        
        if(aControl == txtOdbitak5){
            // The deductible 5 percent amount is prefilled from the 5 percent base each time focus
            // arrives, replacing what was there. A base of 200.00 gives 200 * 5 / 100 = 10.00,
            // rounded to 2 places and selected so it can be typed over.
            odbitak5 = NumberUtil.round((osnovica5 * 5) / 100, 2);
            txtOdbitak5.setText(String.valueOf(odbitak5));
            txtOdbitak5.selectAll();
            return true;
        }
        
        if(aControl == txtOdbitak5N){
            return true;
        }
        
        if(aControl == txtOdbitak10){
            // Same prefill for the middle rate at 13 percent: a base of 100.00 gives 13.00.
            odbitak10 = NumberUtil.round((osnovica10 * 13) / 100, 2);
            txtOdbitak10.setText(String.valueOf(odbitak10));
            txtOdbitak10.selectAll();
            return true;
        }
        
        if(aControl == txtOdbitak10n){
            return true;
        }
        
        if(aControl == txtOdbitak25){
            // Same prefill at 25 percent: a base of 80.00 gives 20.00.
            odbitak25 = NumberUtil.round((osnovica25 * 25) / 100, 2);
            txtOdbitak25.setText(String.valueOf(odbitak25));
            txtOdbitak25.selectAll();
            return true;
        }
        
        if(aControl == txtOdbitak25n){
            return true;
        }
        
        if(aControl == txtUkupno){
            // The total is the sum of the six tax amounts only, not of the bases. For example
            // 10.00 + 0 + 13.00 + 0 + 20.00 + 0 = 43.00, rounded to 2 places. The log line prints
            // the unrounded sum.
            this.ukupno = NumberUtil.round((odbitak5 + odbitak5n + odbitak10 + odbitak10n + odbitak25 + odbitak25n),2);
            txtUkupno.setText(String.valueOf(this.ukupno));
            txtUkupno.selectAll();
            SystemOut.println("(odbitak5+odbitak5n+odbitak13+odbitak13n+odbitak25+odbitak25n,2)***********************"+ (odbitak5+odbitak5n+odbitak10+odbitak10n+odbitak25+odbitak25n));
            return true;
        }

        // Any control not matched above passes once every earlier check has passed.
        return true;
    }
    
    @Override
    public void deletePressed(Component aControl) {
        // citanjeStavke only returns false and leaves slogPronadjen as it was. Whether deletion
        // goes ahead therefore depends on the last citanje having found the row.
        citanjeStavke();
        if (!slogPronadjen)
            return;
        
        if (!unosIspravanDo(aControl))
            return;
        
        // The confirmation text names the row by its REDBROJ.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + redbroj + "\"");
        if (!potvrda)
            return;
        
        super.deletePressed(aControl);
    }
    
    public void printPressed(Component aControl) {
        // Opens the report frame for the kind held in vrsta, which is the one from the last
        // saEkrana.
        IzvKufaHr form = new IzvKufaHr(application, vrsta);
        application.showFrame(form);
    }
    
    /**
     * Returns false without reading anything.
     */
    public boolean citanjeStavke() {
        return false;
    }
    
    public boolean upis() {
        // For a fixed demo company name, every row in kuf_hr is counted, across all companies.
        // From 500 rows on the insert is refused.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM kuf_hr", null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }
        
        
        // Codes are turned into IDs before writing. The month is scoped to the company when
        // mesecpred is on, the warehouse always is, and the partner is scoped when komtpred is on.
        // A code that is not found is stored as ID 0.
        if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", mesec);
        CursorTableModel rs = findCol("mesec", "ID");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komi);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // Key conditions for the row. The year is part of the key only with Opcije.viseGodina,
        // matching every other query in this class.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if(Opcije.viseGodina)
        	dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        
        dodajUpis("RACUN", racun);
        dodajUpis("MESECID", mesecid);
        dodajUpis("SKLAID", sklaid);
        // A null date is written as 01.01.0001, the same value the blank-row insert uses.
        dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
        dodajUpis("KOMTID", komtid);
        dodajUpis("OSNOVICA5", osnovica5);
        dodajUpis("OSNOVICA10", osnovica10);
        dodajUpis("OSNOVICA25", osnovica25);
        dodajUpis("IZNOSSAPDV", iznsapdv);
        dodajUpis("UKUPNO", ukupno);
        dodajUpis("ODBITAK5", odbitak5);
        dodajUpis("ODBITAK5_NEOP", odbitak5n);
        dodajUpis("ODBITAK10", odbitak10);
        dodajUpis("ODBITAK10_NEOP", odbitak10n);
        dodajUpis("ODBITAK25", odbitak25);
        dodajUpis("ODBITAK25_NEOP", odbitak25n);
        // Also records the current user's code in SIFKOR.
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        
        
        
        boolean result = insertTab("kuf_hr");
        
        // Marking the record as not found makes naEkran clear everything except kind, number and
        // month, ready for the next entry.
        slogPronadjen = false;
        
        naEkran();
        return result;
    }
    
    public boolean brisanje() {
        // The option is read before the conditions are built. It only decides the expression used
        // in the renumbering below.
        boolean brisanje_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        
        // Deletes the single row addressed by company, optional year, kind and number.
        boolean result = deleteTab("kuf_hr");
        
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            paramsUpdate.add(godina);
        paramsUpdate.add(vrsta);
        paramsUpdate.add(redbroj);
        // After the delete, rows of the same company, year and kind with a higher REDBROJ move
        // down by one. Deleting 5 from 1..8 turns 6, 7, 8 into 5, 6, 7. With option
        // KUFKIF_BRISANJE_NE_RADI_UPDATE on, the expression REDBROJ leaves numbers as they are.
        // This step runs only when deleteTab succeeded. Parameter order follows the where clause.
        if (result)
        IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update ? "REDBROJ" : "REDBROJ-1", "kuf_hr", "REDBROJ",
                " WHERE SIFRAP = ? " + (Opcije.viseGodina?" AND GODINA=? " : "") + " and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
        
        return result;
    }
    
    /**
     * After any successful action, the list and totals are refreshed. Running the number-field
     * check then proposes the next free REDBROJ, and focus goes to the number field.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRedBroj);
        SwingUtil.setFocusTo(txtRedBroj, true);
    }
    
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // Column 0 holds Red_br, the row number, which is copied into the number field.
        txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        
        // In edit mode the user continues from the number field. Otherwise the invoice field's
        // listener is fired at once to load the selected row.
        if (aEditMode) {
            SwingUtil.setFocusTo(txtRedBroj, true);
        } else {
            SviPodaciZaSifruListener.odreagujZa(txtRacun);
        }
    }
    
    /**
     * Returns false without reading anything.
     */
    public boolean citanjeTab2() {
        return false;
    }
    
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // The button is built from IzvStampaPodatakaAction with this frame and the title Dodati
        // red.
        row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red", "")));
        // The totals follow the list column order: amount with VAT, three bases, six deductions,
        // then the total.
        row.add(SwingUtil.createJLabel("SALDO:", 30));
        row.add(txtSumIzn);
        row.add(txtSumOsnovica5);
        row.add(txtSumOsnovica10);
        row.add(txtSumOsnovica25);
        row.add(txtSumOdbitak5);
        row.add(txtSumOdbitak5n);
        row.add(txtSumOdbitak10);
        row.add(txtSumOdbitak10n);
        row.add(txtSumOdbitak25);
        row.add(txtSumOdbitak25n);
        row.add(txtSumUk);
        aContainer.add(row);
    }
    
    protected void layoutComponentsUnos(Container aContainer) {
        // A one-column grid in which each flow row is one line of the form.
        JPanel content = createGridPane(0, 1);
        
        // vrsta
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("URA: ", 40));
        row.add(txtVrsta);
        row.add(txtVrstaNaziv);
        row.add(SwingUtil.createJLabel("Redni broj:", 90));
        row.add(txtRedBroj);
        content.add(row);
        
        // natpisi podataka
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Ukupni iznos", 470));
        row.add(SwingUtil.createJLabel("POREZNA OSNOVICA", 230, Color.RED));
        content.add(row);
        
        // The label row and the field row below list the same controls in the same order, so each
        // caption stays above its field.
        row = createFlowPane();
        
        row.add(SwingUtil.createJLabel("Račun", txtRacun));
        row.add(SwingUtil.createJLabel("Mesec", txtMesec));
        row.add(SwingUtil.createJLabel("Sklad", txtSifras));
        row.add(SwingUtil.createJLabel("Datum", txtDatum));
        row.add(SwingUtil.createJLabel("Komitent", txtKomi));
        row.add(SwingUtil.createJLabel("račun sa PDV", txtIznSaPdv));
        row.add(SwingUtil.createJLabel("5%", txtOsnovica5));
        row.add(SwingUtil.createJLabel("13%", txtOsnovica10));
        row.add(SwingUtil.createJLabel("25%", txtOsnovica25));
        content.add(row);
        // Komponente
        row = createFlowPane();
        row.add(txtRacun);
        row.add(txtMesec);
        row.add(txtSifras);
        row.add(txtDatum);
        row.add(txtKomi);
        row.add(txtIznSaPdv);
        row.add(txtOsnovica5);
        row.add(txtOsnovica10);
        row.add(txtOsnovica25);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("PRETPOREZ", 370, Color.RED));
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("5% ", 120));
        row.add(SwingUtil.createJLabel("13% ", 200));
        row.add(SwingUtil.createJLabel("25% ", 200));
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odbija se", txtOdbitak5));
        row.add(SwingUtil.createJLabel("Ne odbija se", txtOdbitak5N));
        row.add(SwingUtil.createJLabel("Odbija se", txtOdbitak10));
        row.add(SwingUtil.createJLabel("Ne odbija se", txtOdbitak10n));
        row.add(SwingUtil.createJLabel("Odbija se", txtOdbitak25));
        row.add(SwingUtil.createJLabel("Ne odbija se", txtOdbitak25n));
        row.add(SwingUtil.createJLabel("Ukupno", txtUkupno));
        
        
        content.add(row);
        
        row = createFlowPane();
        row.add(txtOdbitak5);
        row.add(txtOdbitak5N);
        row.add(txtOdbitak10);
        row.add(txtOdbitak10n);
        row.add(txtOdbitak25);
        row.add(txtOdbitak25n);
        row.add(txtUkupno);
        content.add(row);
        
        // Read-only fields filled by the code lookups: warehouse, month and partner names, then
        // the partner's PDV and ENTITET values.
        row = createFlowPane();
        row.add(txtSifrasNatpis);
        row.add(txtMesecNatpis);
        row.add(txtKomiNatpis);
        row.add(txtPdvDaNe);
        row.add(txtEntitet);
        content.add(row);
        
        aContainer.add(content);
    }
    
    /**
     * Empty hook. This screen shows a single record and has no item rows.
     */
    public void naEkranStavku() {
    }
    
    /**
     * Empty hook, also called from posleUspeleAkcije.
     */
    public void naEkranTab2() {
    }
    
    /**
     * The screen is read first so the kind and number in the fields drive the lookup. The list and
     * totals for that kind are refreshed before the row itself is read.
     */
    public boolean citanje() {
        saEkrana();
        // celi query
        onShow();
        podesiSaldo();
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        
        CursorTableModel rs = readTab("kuf_hr");
        // Every member below takes the row's value when it exists, and an empty string, zero or
        // null otherwise.
        slogPronadjen = !rs.isEmpty();
   
    racun = (slogPronadjen) ? rs.getStringAtCol("RACUN"): "";
    mesecid = (slogPronadjen) ? rs.getIntAtCol("MESECID"): 0;
    sklaid = (slogPronadjen) ? rs.getIntAtCol("SKLAID"): 0;
    datum = (slogPronadjen) ? rs.getDateAtCol("DATUM"): null;
    komtid = (slogPronadjen) ? rs.getIntAtCol("KOMTID"): 0;
    osnovica5 = (slogPronadjen) ? rs.getDoubleAtCol("OSNOVICA5"): 0;
    osnovica10 = (slogPronadjen) ? rs.getDoubleAtCol("OSNOVICA10"): 0;
    osnovica25 = (slogPronadjen) ? rs.getDoubleAtCol("OSNOVICA25"): 0;
    iznsapdv = (slogPronadjen) ? rs.getDoubleAtCol("IZNOSSAPDV"): 0;
    odbitak5 = (slogPronadjen) ? rs.getDoubleAtCol("ODBITAK5"): 0;
    odbitak5n = (slogPronadjen) ? rs.getDoubleAtCol("ODBITAK5_NEOP"): 0;
    odbitak10 = (slogPronadjen) ? rs.getDoubleAtCol("ODBITAK10"): 0;
    odbitak10n = (slogPronadjen) ? rs.getDoubleAtCol("ODBITAK10_NEOP"): 0;
    odbitak25 = (slogPronadjen) ? rs.getDoubleAtCol("ODBITAK25"): 0;
    odbitak25n = (slogPronadjen) ? rs.getDoubleAtCol("ODBITAK25_NEOP"): 0;
    ukupno = (slogPronadjen) ? rs.getDoubleAtCol("UKUPNO"): 0;

        
         // Stored IDs are turned back into codes by looking up SIFRA by ID. A missing row or a 0
         // ID yields code 0, which naEkran then shows.
         dodajUslov("ID", komtid);
         rs = findCol("komt", "SIFRA");
         komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        
        dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
        mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        
        return slogPronadjen;
    }
    
    @Override
    public void podesiSaldo() {
        // Parameter order matches the SQL_SALDO placeholders: company, year when viseGodina is on,
        // then kind.
        ArrayList<Object> paramssaldo = new ArrayList<>();
        paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina)
            paramssaldo.add(godina);
        paramssaldo.add(vrsta);
        
        CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
        
        SystemOut.println("RS-RowCount" + rs.getRowCount() + "" + rs.getValueAt(0, 0));
        // SQL SUM over no matching rows gives null, so a null first column means there are no rows
        // and every total is set to zero. Otherwise each column is cast to Double by its position
        // in SQL_SALDO.
        if (rs.getValueAt(0, 0) != null) {
            SumIzn = (Double) rs.getValueAt(0, 0);
            SumOsn5 = (Double) rs.getValueAt(0, 1);
            SumOsn10 = (Double) rs.getValueAt(0, 2);
            SumOsn25 = (Double) rs.getValueAt(0, 3);
            SumOdb5 = (Double) rs.getValueAt(0, 4);
            SumOdb5n = (Double) rs.getValueAt(0, 5);
            SumOdb10 = (Double) rs.getValueAt(0, 6);
            SumOdb10n = (Double) rs.getValueAt(0, 7);
            SumOdb25 = (Double) rs.getValueAt(0, 8);
            SumOdb25n = (Double) rs.getValueAt(0, 9);
            SumUk = (Double) rs.getValueAt(0, 10);
        } else {
            SumIzn = 0;
            SumOsn5 = 0;
            SumOsn10 = 0;
            SumOsn25 = 0;
            SumOdb5 = 0;
            SumOdb5n = 0;
            SumOdb10 = 0;
            SumOdb10n = 0;
            SumOdb25 = 0;
            SumOdb25n = 0;
            SumUk = 0;
        }
        // Totals are shown rounded to 2 decimal places. The base class podesiSaldo runs last.
        txtSumIzn.setText("" + NumberUtil.round(SumIzn, 2));
        txtSumOsnovica5.setText("" + NumberUtil.round(SumOsn5,2));
        txtSumOsnovica10.setText("" + NumberUtil.round(SumOsn10,2));
        txtSumOsnovica25.setText("" + NumberUtil.round(SumOsn25,2));
        txtSumOdbitak5.setText("" + NumberUtil.round(SumOdb5,2));
        txtSumOdbitak5n.setText("" + NumberUtil.round(SumOdb5n, 2));
        txtSumOdbitak10.setText("" + NumberUtil.round(SumOdb10, 2));
        txtSumOdbitak10n.setText("" + NumberUtil.round(SumOdb10n, 2));
        txtSumOdbitak25.setText("" + NumberUtil.round(SumOdb25, 2));
        txtSumOdbitak25n.setText("" + NumberUtil.round(SumOdb25n, 2));
        txtSumUk.setText("" + NumberUtil.round(SumUk, 2));
        super.podesiSaldo();
    }

    
    /**
     * Inserts an empty row directly after the current REDBROJ. If rows 1..8 exist and the current
     * number is 5, rows 6, 7 and 8 become 7, 8 and 9, and a blank row numbered 6 is inserted. The
     * screen is read first, so redbroj and the codes come from the fields.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        saEkrana();
        
        if (redbroj != 0) {
            
        }
        if (sifras != 0) {
            
        }
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        // The renumbering parameters follow its where clause: company, optional year, kind and the
        // current number as the lower bound.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            paramsUpdate.add(godina);
        paramsUpdate.add(vrsta);
        paramsUpdate.add(redbroj);
        
        if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", mesec);
        rs = readTab("mesec");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komi);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        
        // Ova upit citace red broj da bi kasnije provjerio da li je mesec
        // zakljucen.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj);
        rs = findCol("kuf_hr", "mesecid");
        int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;
        if (pom_mesecid != 0) {
            dodajUslov("ID", pom_mesecid);
            rs = findCol("mesec", "status");
            boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol("status").booleanValue() : false;
            if (status) {
                SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
                return;
            }
        }
        // Every row above the current number in the same company, year and kind moves up by one.
        // The insert below then fills the gap at redbroj + 1.
        IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf_hr", "REDBROJ", " WHERE SIFRAP = ? " + (Opcije.viseGodina?" AND GODINA=? ":"") + " and VRSTA = ? and REDBROJ >? ",
                paramsUpdate, true);
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("REDBROJ", redbroj + 1);
        
        // The new row carries no invoice, no partner, zero amounts and the same placeholder date
        // as upis. Unlike upis, it does not write SIFKOR.
        dodajUpis("RACUN", "");
        dodajUpis("MESECID", 0);
        dodajUpis("SKLAID", 0);
        dodajUpis("DATUM", Util.strToDate("01.01.0001"));
        dodajUpis("KOMTID", 0);
        dodajUpis("OSNOVICA5", 0);
        dodajUpis("OSNOVICA10", 0);
        dodajUpis("OSNOVICA25", 0);
        dodajUpis("IZNOSSAPDV", 0);
        dodajUpis("UKUPNO", 0);
        dodajUpis("ODBITAK5", 0);
        dodajUpis("ODBITAK5_NEOP", 0);
        dodajUpis("ODBITAK10", 0);
        dodajUpis("ODBITAK10_NEOP", 0);
        dodajUpis("ODBITAK25", 0);
        dodajUpis("ODBITAK25_NEOP", 0);
        insertTab("kuf_hr");
        
        // The list and totals are refreshed so the shifted numbers and the new row show at once.
        mdlSpisak.requery();
        
        podesiSaldo();
        // The new row's number is put in the number field before focus moves on to txtRacun, whose
        // SviPodaciZaSifruListener was attached in initComponents.
        SwingUtil.setFocusTo(txtRedBroj, true);
        txtRedBroj.setText("" + (redbroj + 1));
        SwingUtil.setFocusTo(txtRacun, true);
        
    }
}
