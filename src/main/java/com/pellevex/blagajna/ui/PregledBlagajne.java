/*
 * Builds a cash-book report window: the user enters an organisational unit, a date range, a
 * description code, a cost centre, a currency and a divisor, then picks one of five report
 * buttons. On a button press, printPressed first runs unosIspravanDo, which reads every field
 * through saEkrana, checks the fields in screen order and looks up the unit's database id into
 * orgjedid. It then runs three queries against the blagajna table: the balance carried in from
 * before the start date, the first date in range, and the rows of the range itself. The results
 * and a parameter map go to PokreniReport. Most filters go into SQL only when their field is
 * non-zero or non-empty, and each query's parameter list is filled in the same order as its
 * placeholders.
 */
package com.pellevex.blagajna.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.blagajna.db.DataCollector;
import com.pellevex.blagajna.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The superclass calls the initComponents and layoutComponents hooks, and each report button calls
 * back into printPressed.
 */
public class PregledBlagajne extends IzvjestajFrame {

    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JCheckBox chkGotovina;
    private JCheckBox chkValutaKurs;
    /**
     * Filter values parsed from the screen by saEkrana; the query builders in printPressed read
     * these, not the text fields.
     */
    private Date datumOd = null;
    private Date datumDo = null;
    private String valuta = "";
    /**
     * Divisor applied to every amount in the SQL; saEkrana falls back to 1 when the field does not
     * parse.
     */
    private double odnos = 0;
    private int veza = 0;
    private int opis = 0;
    /**
     * orgjed is the unit code the user typed; orgjedid is that unit's ID in the org table,
     * resolved only inside unosIspravanDo and used by the queries.
     */
    private int orgjed = 0, orgjedid = 0;
    private String vrsta = "";
    private String mjestoTroska = "";
    private JTextField txtVeza;
    private JTextField txtOrgJed;
    private JTextField txtOrgJedNatpis;
    private JTextField txtOpis;
    private JTextField txtMjestoTroska;
    private JTextField txtMjestoTroskaNatpis;
    private JTextField txtOpisNatpis;
    private JRadioButton radioDatum;
    private JRadioButton radioDokument;
    private JTextField txtVrsta;
    private JTextField txtVrstaNatpis;
    /**
     * Refreshed from option BLAGAJNA_OPIS_VEZA in the constructors, in initComponents and again in
     * printPressed; the Veza row and the opisb join depend on it.
     */
    boolean vezablagajvidljiva = false;
    private JTextField txtValuta;
    private JTextField txtOdnos;
    private JTextField txtBrojDI_od;
    /**
     * brojDI_od is the first daily-report number; printPressed increments it while numbering rows,
     * but the next saEkrana call resets it from the field.
     */
    private int brojDI_od = 0, godina = 0;

    private static final long serialVersionUID = 1L;

    public PregledBlagajne(Application aApplication) {
        super(aApplication);
        setTitle("Pregled Blagajne");
        godina = Procedure.godina_preduzeca;
        vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);

        pack();
    }

    /**
     * Opens the window already filled with one unit and one day. It writes into text fields
     * directly, so those fields must already exist when the superclass constructor returns.
     */
    public PregledBlagajne(Application aApplication, int aOrg, Date aDate) {
        super(aApplication);
        setTitle("Pregled Blagajne");
        godina = Procedure.godina_preduzeca;
        vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);

        // Setting the text alone does not fill the name beside it; odreagujZa triggers the
        // code-to-name lookup as if the field had lost focus.
        txtOrgJed.setText(aOrg + "");
        NazivPoKljucuListener.odreagujZa(txtOrgJed);

        txtDatumOd.setText(Util.formatDate(aDate));
        txtDatumDo.setText(Util.formatDate(aDate));
        // Both dates get the same value, so the report covers a single day. Validating up to each
        // date field parses the input and resolves orgjedid before the user presses a button.
        unosIspravanDo(txtDatumOd);
        unosIspravanDo(txtDatumDo);
        SwingUtil.setFocusTo(txtOpis, true);

        pack();
    }

    /**
     * Inicijalizuje komponente u okviru frejma.
     */
    protected void initComponents() {
        // Read here as well, because the hooks may run from the superclass constructor before the
        // constructor body assigns this flag.
        vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
        txtVrsta = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        // Type codes are text of at most 3 characters; a NazivPoKljucuListener fills
        // txtVrstaNatpis with OPISD from blagdok for the code entered.
        txtVrsta.setDocument(new StringDocument(3));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));
        txtVrstaNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "blagdok", "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseBlagdok(txtVrsta, application));

        txtOrgJed = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT, 15);
        txtOrgJed.setDocument(new NumberDocument(3));
        txtOrgJed.addFocusListener(new ProveraUnosaListener(this));

        txtOrgJedNatpis = SwingUtil.createReadOnlyTextField(300, Color.black, 15);
        txtOrgJed.addFocusListener(new NazivPoKljucuListener(txtOrgJed, txtOrgJedNatpis, "ORG", "SIFRA", "NAZIV"));
        txtOrgJed.addKeyListener(KeyListeners.browseOrg(txtOrgJed, application));

        txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

        txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

        txtValuta = SwingUtil.createSelectAllTextField(50, true);
        txtValuta.setDocument(new StringDocument(6));
        txtValuta.addFocusListener(new ProveraUnosaListener(this));
        // Default currency label by version: "S" gives Din, "H" gives HRK before company year 2023
        // and EUR from 2023, "C" gives EUR, and anything else gives KM.
        txtValuta.setText(Opcije.verzija.equalsIgnoreCase("S") ? "Din" : Opcije.verzija.equalsIgnoreCase("H")
                ? (Procedure.godina_preduzeca < 2023 ? "HRK" : "EUR") : Opcije.verzija.equalsIgnoreCase("C") ? "EUR" : "KM");

        txtOdnos = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        // Allows up to 9 digits with 5 decimals; starting at 1 leaves amounts unchanged.
        txtOdnos.setDocument(new NumberDocument(9, 5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));
        txtOdnos.setText("1");

        txtVeza = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtVeza.addFocusListener(new ProveraUnosaListener(this));
        txtVeza.setDocument(new NumberDocument(3));

        txtOpis = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
        txtOpis.addFocusListener(new ProveraUnosaListener(this));
        txtOpis.setDocument(new NumberDocument(6));

        txtOpisNatpis = SwingUtil.createReadOnlyTextField(300);
        txtOpis.addFocusListener(new NazivPoKljucuListener(txtOpis, txtOpisNatpis, "opisb", "SIFRA", "NAZIV"));
        // The browse dialog for opisb also receives potvrda, unlike the other browse listeners.
        txtOpis.addKeyListener(KeyListeners.browseOpisb(txtOpis, application, potvrda));

        txtMjestoTroska = SwingUtil.createSelectAllTextField(70, true, SwingConstants.LEFT);
        txtMjestoTroska.setDocument(new StringDocument(16));
        txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
        txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(300);
        txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
        txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));

        radioDatum = SwingUtil.createJRadioButton("Po datumu dokumenta", false);
        // Ordering by document number is the default; printPressed turns this choice into ORDER BY
        // VRSTA, NALOG, RED or ORDER BY DATN.
        radioDokument = SwingUtil.createJRadioButton("Po broju dokumenta", true);

        chkGotovina = SwingUtil.createJCheckBox("Gotovina (iznad vrste 3)", false);
        chkValutaKurs = SwingUtil.createJCheckBox("Valuta(kurs)", false);

        txtBrojDI_od = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtBrojDI_od.setDocument(new NumberDocument(3));
        txtBrojDI_od.addFocusListener(new ProveraUnosaListener(this));

    }

    /**
     * Raspoređuje komponente u istočnom delu panela na frejmu.
     */
    protected void layoutComponentsEast(Container aContainer) {
        // Five rows, one per report button; each action carries the display name and report id
        // that printPressed later compares against.
        JPanel content = createGridPane(5, 1);

        content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik", "IzvDnevnik")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik na dan", "IzvDnevnikDan")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Dnevnik na dan mini", "IzvDnevnikDanMini")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled", "IzvPregled")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Specifikacija prodaje", "IzvSpecifikacija")));

        aContainer.add(content);
    }

    /**
     * Raspoređuje komponente u severnom delu panela na frejmu.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        JPanel panelOpcije = createGridPane(1, 1);
        ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
        nizOpcija.add(radioDatum);
        nizOpcija.add(radioDokument);
        panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 1, 1));
        // The cash checkbox is shown only for this add-on; the SQL filter on VRSTA still depends
        // on its state either way.
        if (Dodatak.dragstes()) {
            panelOpcije.add(chkGotovina);
        }
        panelOpcije.add(chkValutaKurs);

        aContainer.add(panelOpcije);
    }

    /**
     * Raspoređuje komponente u južnom delu panela na frejmu.
     */
    protected void layoutComponentsSouth(Container aContainer) {

    }

    /**
     * Raspoređuje komponente u zapadnom delu panela na frejmu.
     */
    protected void layoutComponentsWest(Container aContainer) {
        // Zero rows means the grid grows with each row added, so the optional Veza row needs no
        // fixed count.
        JPanel content = createGridPane(0, 1);

        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Org. jed.:", 90));
        row.add(txtOrgJed);
        row.add(txtOrgJedNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 90));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do:", 64));
        row.add(txtDatumDo);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Opis:", 90));
        row.add(txtOpis);
        row.add(txtOpisNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel(Nazivi.Mjesto(false) + " troška:", 90));
        row.add(txtMjestoTroska);
        row.add(txtMjestoTroskaNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta:", 90));
        row.add(txtValuta);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Odnos:", 90));
        row.add(txtOdnos);
        row.add(SwingUtil.createJLabel("Broj dn. izv. od:", 90));
        row.add(txtBrojDI_od);
        content.add(row);

        // When the option is off, the Veza field is never shown and saEkrana leaves veza at its
        // last value, which stays 0 unless the option was on earlier.
        if (vezablagajvidljiva) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Veza:", 90));
            row.add(txtVeza);
            content.add(row);
        }

        aContainer.add(content);
    }

    /**
     * Upisuje podatke sa polja za unos u promenljive.
     */
    @Override
    public void saEkrana() {
        // Empty or unparseable numbers become 0, and 0 means "no filter" in printPressed; for
        // example, an empty Opis field adds no SIFRAO condition.
        vrsta = txtVrsta.getText().trim();
        orgjed = NumberUtil.strToIntDef(txtOrgJed.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        valuta = txtValuta.getText().trim();
        // An odnos of "1.95583" divides every amount by 1.95583 inside the SQL, while an empty
        // field gives 1.
        odnos = NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1);
        mjestoTroska = txtMjestoTroska.getText().trim();
        if (vezablagajvidljiva) {
            veza = NumberUtil.strToIntDef(txtVeza.getText().trim(), 0);
        }
        opis = NumberUtil.strToIntDef(txtOpis.getText().trim(), 0);
        // Reread on every validation, so a value raised by an earlier mini report starts again
        // from what the user typed.
        brojDI_od = NumberUtil.strToIntDef(txtBrojDI_od.getText().trim(), 0);
    }

    /**
     * Vrši proveru unetih podataka i prikazuje izbor uređaja za štampu.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");

        // Validates up to the pressed control; this is also where saEkrana runs and orgjedid is
        // looked up, so every query below depends on this call.
        if (!unosIspravanDo(aControl)) {
            return;
        } // end if

        vezablagajvidljiva = Opcija.ukljuceno(Opcija.BLAGAJNA_OPIS_VEZA);
        Map<String, Object> paramsMap = new HashMap<>(); // kreiranje mape koja sadrzi parametre koji kojima pristupaju izvjestaji
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("datumdo", Util.formatDate(datumDo));
        paramsMap.put("datumod", Util.formatDate(datumOd));
        paramsMap.put("ime_valute", valuta);
        paramsMap.put("dok1", Util.formatDateDayInYear(datumDo));
        // Signature label depends on option FAKTURISANJE_PINK: a value of 1 gives "KNJIŽIO:", any
        // other value gives "KONTROLISAO:".
        paramsMap.put("label", ((Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1) ? "KNJIŽIO:" : "KONTROLISAO:"));
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
        // Nothing is queried or printed unless the user confirms the print dialog; naStampac and
        // stampacOpciono from that dialog are passed on to the report.
        if (sd.execute()) {
            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            if (Dodatak.jovanovic()) {
                // Builds a Windows-style path: a staragod of "C:/data/" gives
                // "C:\data\gif\pecat.gif".
                paramsMap.put("pecat", new String(Opcije.staragod.replace('/', '\\') + "gif\\" + "pecat.gif"));
            }

            // Parameters for the opening-balance query must follow the SQL placeholder order:
            // SIFRA, ORGJEDID, GODINA, VEZA, SIFRAO, MT.SIFRA, DATN, then the VRSTA values that
            // vrsteUslov appends.
            ArrayList<Object> params = new ArrayList<>();
            // postavljanje uslova upita
            params.add(new Integer(Procedure.sifra_preduzeca));
            if (orgjedid != 0) {
                params.add(orgjedid);
            }

            // Only this first query filters by GODINA, so only this list takes the year.
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            if (vezablagajvidljiva && veza != 0) {
                params.add(veza);
            }
            if (opis != 0) {
                params.add(opis);
            }
            if (mjestoTroska.length() != 0) {
                params.add(mjestoTroska);
            }
            // Bound to "B.DATN < ?", so the opening sum covers only entries strictly before the
            // start date.
            params.add(datumOd);

            String orderBy = "";
            String datn = "";
            String datn1 = "";
            String datn2 = "";
            datn = "and B.DATN < ? ";
            datn1 = "and B.DATN >= ? ";
            datn2 = "and B.DATN between ? and ? ";
            // The day reports override this order a few lines below.
            orderBy = radioDokument.isSelected() ? " B.VRSTA,B.NALOG, B.RED " : " B.DATN ";

            // The opisb join and its VEZA condition are added together and only when veza is
            // non-zero, so O.VEZA is never referenced without the join.
            String blagajvidljivaleft = (vezablagajvidljiva && veza != 0) ? " LEFT OUTER JOIN opisb AS O ON B.SIFRAO=O.SIFRA " : "";
            String blagajvidljiva = (vezablagajvidljiva && veza != 0) ? " AND O.VEZA=? " : "";
            // Single-day reports change the second query to an exact-date match and sort by date,
            // and the mini report also sorts by type and document.
            if (aName.equalsIgnoreCase("Dnevnik na dan") || aName.equalsIgnoreCase("Dnevnik na dan mini")) {
                datn1 = " AND B.DATN= ? ";
                orderBy = " B.DATN  ";
                if (aName.equalsIgnoreCase("Dnevnik na dan mini")) {
                    orderBy = " B.DATN,B.VRSTA,B.NALOG  ";
                }
            }

            // Uses the currency columns DUGUJEV/POTRAZV when the exchange-rate box is ticked,
            // otherwise DUGUJE/POTRAZ. For example, a debit of 100 and a credit of 40 with odnos 2
            // give IZNOS 30.00.
            String selectIznos = chkValutaKurs.isSelected() ? "(round(sum((B.DUGUJEV-B.POTRAZV)/" + odnos + "),2))IZNOS," : "(round(sum((B.DUGUJE-B.POTRAZ)/" + odnos + "),2))IZNOS,";

            // The cash filter has three cases: add-on present with the box ticked keeps VRSTA >=
            // 4, box unticked keeps VRSTA < 4, and box ticked without the add-on adds no VRSTA
            // limit. The same logic repeats in all three queries.
            String sql = "SELECT " + selectIznos
                    + "(max(B.DATN))DATUM "
                    + "FROM blagajna AS B "
                    + " LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "
                    + blagajvidljivaleft
                    + " where B.SIFRA = ? "
                    + (orgjedid != 0 ? "AND B.ORGJEDID= ? " : "")
                    + (Dodatak.dragstes() && chkGotovina.isSelected() ? " AND B.VRSTA >= 4 " : !chkGotovina.isSelected() ? " AND B.VRSTA < 4 " : "")
                    + (Opcije.viseGodina ? " AND B.GODINA=? " : "")
                    + blagajvidljiva
                    + (opis != 0 ? " AND B.SIFRAO=? " : "")
                    + (mjestoTroska.length() != 0 ? "AND MT.SIFRA=? " : "")
                    + datn
                    + (vrsta.length() != 0 ? "  AND B.VRSTA IN (" + vrsteUslov(vrsta, params) + ")" : "")
                    + "order by " + orderBy;

            // An aggregate with no GROUP BY returns one row, and the code treats an empty cursor
            // as a carried balance of 0 with no date.
            CursorTableModel c_nal_iznos = DataCollector.vratiKursorZa(sql, params);
            double sum_prenosw = 0;
            Date pom_datumw = null;
            boolean result = !c_nal_iznos.isEmpty();
            sum_prenosw = (result == true) ? c_nal_iznos.getDoubleAtCol("IZNOS") : 0;
            pom_datumw = (result == true) ? c_nal_iznos.getDateAtCol("DATUM") : null;

            paramsMap.put("sum_prenos", sum_prenosw);
            paramsMap.put("pom_datum", pom_datumw);

            // Same order as the first list but without GODINA, because this query has no GODINA
            // condition.
            ArrayList<Object> params1 = new ArrayList<>();
            // postavljanje uslova upita
            params1.add(new Integer(Procedure.sifra_preduzeca));
            if (orgjedid != 0) {
                params1.add(orgjedid);
            }
            if (vezablagajvidljiva && veza != 0) {
                params1.add(veza);
            }
            if (opis != 0) {
                params1.add(opis);
            }
            if (mjestoTroska.length() != 0) {
                params1.add(mjestoTroska);
            }
            params1.add(datumOd);

            // Finds the earliest date on or after the start date, or exactly on it for the day
            // reports, under the same filters.
            String sql1 = "SELECT (min(B.DATN))DATUM "
                    + "FROM blagajna AS B "
                    + " LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "
                    + blagajvidljivaleft
                    + " where B.SIFRA = ? "
                    + (orgjedid != 0 ? "AND B.ORGJEDID= ? " : "")
                    + (Dodatak.dragstes() && chkGotovina.isSelected() ? " AND B.VRSTA >= 4 " : !chkGotovina.isSelected() ? " AND B.VRSTA < 4 " : "")
                    + blagajvidljiva
                    + (opis != 0 ? " AND B.SIFRAO=? " : "")
                    + (mjestoTroska.length() != 0 ? "AND MT.SIFRA=? " : "")
                    + datn1
                    + (vrsta.length() != 0 ? "  AND B.VRSTA IN (" + vrsteUslov(vrsta, params1) + ")" : "")
                    + "order by " + orderBy;
            CursorTableModel c_nal_datum = DataCollector.vratiKursorZa(sql1, params1);

            result = !c_nal_datum.isEmpty();

            // Adds both range dates for "between ? and ?". When types are given, the extra
            // orgjedid binds the "B.ORGJEDID=?" that sql3 puts right before the VRSTA IN list.
            ArrayList<Object> params3 = new ArrayList<>();
            // postavljanje uslova upita
            params3.add(new Integer(Procedure.sifra_preduzeca));
            if (orgjedid != 0) {
                params3.add(orgjedid);
            }

            if (vezablagajvidljiva && veza != 0) {
                params3.add(veza);
            }
            if (opis != 0) {
                params3.add(opis);
            }
            if (mjestoTroska.length() != 0) {
                params3.add(mjestoTroska);
            }
            params3.add(datumOd);
            params3.add(datumDo);
            if (vrsta.length() != 0) {
                params3.add(orgjedid);
            }

            // Per-row debit and credit, divided by odnos and rounded to 2 decimals the same way as
            // the opening sum.
            String selectDuguje = chkValutaKurs.isSelected() ? "ROUND(B.DUGUJEV/" + odnos + ",2) DUGUJE," : "ROUND(B.DUGUJE/" + odnos + ",2) DUGUJE,";
            String selectPotraz = chkValutaKurs.isSelected() ? "ROUND(B.POTRAZV/" + odnos + ",2) POTRAZ," : "ROUND(B.POTRAZ/" + odnos + ",2) POTRAZ,";

            // DATPR is a correlated subquery: the latest earlier date of the same company with
            // VRSTA < 4, taken over the whole table without this screen's other filters.
            String sql3 = "SELECT " + selectDuguje
                    + selectPotraz
                    + "B.DATN,B.RED,B.OPIS,B.RACUN,B.VRSTA,B.NALOG,K.NAZIV AS KOMT,"
                    + "(SELECT MAX(B1.DATN) FROM blagajna B1 WHERE B1.SIFRA=B.SIFRA AND B1.VRSTA<4 AND B1.DATN<B.DATN) DATPR "
                    + "FROM blagajna AS B "
                    + " LEFT OUTER JOIN mjesto_troska AS MT ON MT.ID=B.MJESTOTROSKAID "
                    + " LEFT OUTER JOIN komt AS K ON K.ID=B.KOMTID "
                    + blagajvidljivaleft
                    + " where B.SIFRA = ? "
                    + (orgjedid != 0 ? "AND B.ORGJEDID= ? " : "")
                    + (Dodatak.dragstes() && chkGotovina.isSelected() ? " AND B.VRSTA >= 4 " : !chkGotovina.isSelected() ? " AND B.VRSTA < 4 " : "")
                    + blagajvidljiva
                    + (opis != 0 ? " AND B.SIFRAO=? " : "")
                    + (mjestoTroska.length() != 0 ? "AND MT.SIFRA=? " : "")
                    + datn2
                    + (vrsta.length() != 0 ? " AND B.ORGJEDID=? AND B.VRSTA IN (" + vrsteUslov(vrsta, params3) + ")" : "")
                    + "order by " + orderBy;
            CursorTableModel nalog = DataCollector.vratiKursorZa(sql3, params3);

            // Pads the ledger to at least 24 rows with zero rows whose values follow the
            // select-list order; 10 fetched rows get 14 filler rows, and 30 fetched rows get none.
            if (aReport.equalsIgnoreCase("IzvDnevnik")) {
                for (int i = nalog.getRowCount(); i < 24; i++) {
                    Vector<Object> red = new Vector<>();
                    red.add(new Double(0));
                    red.add(new Double(0));
                    red.add(Util.strToDate("01.01.0001"));
                    red.add(new Integer(0));
                    red.add("");
                    red.add("");
                    red.add(new Integer(0));
                    red.add(new Integer(0));
                    nalog.addRow(red);
                }
            }

            if (aReport.equalsIgnoreCase("IzvDnevnikDanMini")) {
                // kreiranje dodatnih kolona koja se neće dohvatati iz baze, već će biti izračunate u toku popunjavanja
                nalog.addColumn("BROJDI");
                nalog.addColumn("RBR");
                int rbr = 0;
                // Rows arrive sorted by date, so a date change starts a new daily report number
                // and restarts the row counter. With brojDI_od 5 and dates A, A, B, the rows get
                // (5,1), (5,2), (6,1).
                for (int i = 0; i < nalog.getRowCount(); i++) {
                    if (i > 0 && nalog.getDateAtCol(i, "DATN").compareTo(nalog.getDateAtCol(i - 1, "DATN")) != 0) {
                        brojDI_od++;
                        rbr = 0;
                    }
                    rbr++;
                    nalog.setValueAt(brojDI_od, i, "BROJDI");
                    nalog.setValueAt(rbr, i, "RBR");
                }
            }

            // Hands the filled cursor, the parameter map and the printer choice from the dialog to
            // the report runner.
            new PokreniReport(aReport, nalog, paramsMap, application, sd.naStampac, sd.stampacOpciono);
        } // end if

    }

    /**
     * Pravi listu parametara za uslov IN po vrstama i dodaje vrednosti u parametre upita.
     */
    private static String vrsteUslov(String aVrsta, ArrayList<Object> aParams) {
        // Splits a comma list such as "1, 2,,X" into "?,?,?" and appends 1, 2 and "X" to aParams,
        // so placeholders and values stay in step. Empty pieces are skipped.
        StringBuilder sb = new StringBuilder();
        for (String v : aVrsta.split(",")) {
            String s = v.trim();
            if (s.isEmpty()) {
                continue;
            }
            sb.append(sb.length() > 0 ? ",?" : "?");
            // Only strings of up to 9 digits with an optional minus sign become Integers, so the
            // value always fits in an int; anything else is bound as text.
            aParams.add(s.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(s) : s);
        }
        return sb.toString();
    }

    /**
     * Vrši proveru unetih podataka za zadatu kontrolu i sve
     * prethodne.
     */
    public boolean unosIspravanDo(Component aControl) {
        // Each check below reads the fields parsed here. The method returns true as soon as it
        // reaches aControl, so fields after the control being left are not checked yet.
        saEkrana();

        if (aControl == txtOrgJed) {
            return true;
        }

        // A non-empty name label is what shows the unit code was found; a typed code that left the
        // label empty is rejected.
        if ((orgjed != 0) && (txtOrgJedNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu!");
            SwingUtil.setFocusTo(txtOrgJed, true);
            return false;
        }

        // nalazenje dozvoljenih skladista za ovog korisnika
        dodajUslov("JAVNA", Procedure.sifra_korisnika);
        // The conditions added just before readTab select the current user's row; its SKLADISTA
        // column holds a comma list of allowed units, and an empty list allows every unit.
        CursorTableModel rsDozvole = readTab("korisnik");
        String dozvoljenaSkladista = !rsDozvole.isEmpty() ? rsDozvole.getStringAtCol("SKLADISTA") : "";
        String org = orgjed + "";
        // Exact membership test on a comma list without spaces. With list "1,3,12", unit 12 passes
        // through the endsWith test and unit 2 fails every test. An empty unit field gives code 0,
        // which fails unless 0 is listed.
        if (dozvoljenaSkladista.length() > 0
                && !org.equalsIgnoreCase(dozvoljenaSkladista)
                && !dozvoljenaSkladista.startsWith(org + ",")
                && !dozvoljenaSkladista.endsWith("," + org)
                && !dozvoljenaSkladista.contains("," + org + ",")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu organizacionu jedinicu.");
            SwingUtil.setFocusTo(txtOrgJed, true);
            return false;
        }
        // nalazenje dozvoljenih skladista za ovog korisnika

        // nalazenje id za skladiste
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", orgjed);
        CursorTableModel rs = readTab("org");
        // An unknown unit gives ID 0, which removes the ORGJEDID filter from every query.
        orgjedid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        // nalazenje id za skladiste

        if (aControl == txtDatumOd) {
            // For this add-on, leaving the start date switches to currency mode for unit 2 (EUR,
            // rate box ticked), and every other unit gets KM with the box cleared.
            if (Dodatak.pass()) {
                chkValutaKurs.setSelected(orgjed == 2 ? true : false);
                txtValuta.setText(orgjed == 2 ? "EUR" : "KM");
            }
            return true;
        }

        // A null date means Util.strToDate did not produce a date from the text, for example when
        // the field is empty.
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtDatumDo) {
            return true;
        }

        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        } else if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(
                    this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if (aControl == txtOpis) {
            return true;
        }

        if (aControl == txtMjestoTroska) {
            return true;
        }

        // A cost-centre code whose name label stayed empty was not found, so it is rejected here
        // rather than left to return no rows.
        if (mjestoTroska.length() > 0 && txtMjestoTroskaNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Unesite ispravnu šifru " + Nazivi.mjesta(false) + " troška.",
                    "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtMjestoTroska, true);
            return false;
        }

        if (aControl == txtValuta) {
            return true;
        }

        if (aControl == txtOdnos) {
            return true;
        }

        if (aControl == txtVeza) {
            return true;
        }

        // Currency, divisor and Veza have no further checks, so reaching the end means every
        // checked field is valid.
        return true;
    }

} // end class PregledBlagajne
