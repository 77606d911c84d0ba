/*
 * Books one stored pro-forma into new documents: an AV advance pro-forma, or an IZ wholesale or
 * retail document, with optional warehouse transfers, price levelling and reversal of linked
 * advances. onShow resolves the warehouse, movement type and partner from the constructor values,
 * lists the lines with SQL_LIST and proposes a number, while saEkrana and unosIspravanDo read and
 * check the editable fields. printPressed validates, reloads the lines, drops those short of
 * stock, writes headers and lines, and calls stornoAvansa, prenosnica and automatskaNivelacija
 * before opening the follow-up screen. printPressed relies on sklaid, komtid and predracid, which
 * onShow and saEkrana must fill first.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PromPredracKnjizenjeAvansa extends ServisFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Lists the lines of the single pro-forma matched by warehouse ID, optional year, movement
     * type, number and PRSID; the ? order is sklaid, godina (only when Opcije.viseGodina), vrprom,
     * dok, prs, which onShow follows. MP Cijena is the gross unit price: IZNMALD 100, IZNOSRAB 10,
     * IZPDV 15.30 and KOL 2 give (100-10+15.30)/2 = 52.65. As an instance field initializer, its
     * GODINA term is decided when the frame is constructed.
     */
    private String SQL_LIST = new StringBuilder("SELECT PRS.RBR AS 'Rbr',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv artikla',PRS.KOL AS 'Kolicina'")
            .append(",(PRS.MALCEN) AS 'VP Cijena'")
            .append(",PRS.RABVEL AS 'Rabat %'")
            .append(",ROUND((PRS.IZNMALD-PRS.IZNOSRAB+PRS.IZPDV)/PRS.KOL,2) AS 'MP Cijena'")
            .append(",PRS.IZNMALD AS 'Iznos' from predracs as PRS ")
            .append(" left outer join predrac as PRED on PRS.PREDRACID=PRED.ID ")
            .append(" left outer join nomen as N on PRS.NOMENID=N.ID ")
            .append(" where PRED.SKLAID=?  ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
            .append(" and PRED.VRPROM=? and PRED.DOK=? ")
            .append(" and PRED.PRSID=? order by PRS.RBR").toString();
    /**
     * Totals net amount, discount and VAT over the same pro-forma selection as SQL_LIST and takes
     * the same parameters in the same order. Being static, its GODINA term follows
     * Opcije.viseGodina as it stood when the class was loaded.
     */
    public static final String SQL_SALDO = new StringBuilder("select  SUM(PS.IZNMALD) as SALDO, SUM(PS.IZNOSRAB) as RABAT,")
            .append("sum(PS.IZPDV) as PDV ")
            .append(" from predracs as PS ")
            .append(" left outer join predrac as P on PS.PREDRACID=P.ID ")
            .append(" where P.SKLAID=?  ")
            .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
            .append(" and P.VRPROM=? and P.DOK=? ")
            .append(" and P.PRSID=? ").toString();
    /**
     * Warehouse code (the SIFRA column of skla) given by the caller; onShow turns it into the row
     * ID kept in sklaid, while the follow-up screens opened after booking receive this code.
     */
    private int sifraSkladista = 0;
    private String sifrasNatpis = "";
    /**
     * ID of the skla row found in onShow, 0 when the code matches nothing; the pro-forma lookups
     * in saEkrana and printPressed filter on it, so onShow has to run before them.
     */
    private int sklaid = 0;
    private String sifrasVrstaSkla = "";
    private String vrprom = "";
    private String vrpromNatpis = "";
    private int dok = 0;
    private java.util.Date dpo = null;
    private java.util.Date valuta = null;
    private String racun = "";
    /**
     * Partner code passed in; onShow reads komt by it, also by the company code when
     * Opcije.komtpred is set, to get komtid and the partner name.
     */
    private int sifrak = 0;
    /**
     * Written as KOMTID on the wholesale, retail and reversal headers; 0 when no partner matches
     * the code.
     */
    private int komtid = 0;
    private String sifrakNatpis = "";
    /**
     * Number of the document being booked; saEkrana reads it from txtMalpromBrDok, and
     * printPressed reads it again after drawing a fresh number for the target key.
     */
    private int malpromBrDok = 0;
    private java.util.Date malpromDatumDok = null;
    /**
     * Set to the current time for each retail line; non-advance retail headers use it as date and
     * due date, and it is the date handed to PrometKasa.
     */
    private java.util.Date malpromDatumDokAvans = null;
    private java.util.Date malpromDatVal = null;
    /**
     * PRSID of the source pro-forma; it is also the PRSID of the wholesale and reversal headers
     * and of the number searches.
     */
    private int prs = 0;
    /**
     * ID of the source pro-forma header, 0 when saEkrana finds none; new headers store it in
     * SIFRAP and BR_NAL, and the advance queries match on it.
     */
    private int predracid = 0;
    /**
     * Payment term in days shown in txtBrDana; unosIspravanDo adds it to dpo to get the due date.
     */
    private int brojDana = 0;
    /**
     * Only the initial selection of the radio buttons; the buttons themselves decide the booking
     * path in printPressed.
     */
    private Boolean maloprodaja = false;
    /**
     * When true the booking creates an AV pro-forma in predrac and predracs instead of an IZ
     * document in promet and promets, the partial-amount button is shown, and stock checks,
     * advance reversal, levelling and transfers are skipped.
     */
    private Boolean avans = false;
    private int godina = 0;
    /**
     * Read again in initComponents and printPressed; in multilevel mode the vehicle and payment
     * method are shown, required and written to retail headers.
     */
    boolean opcija_multilevel = false;
    /**
     * True only when TRIGEMA is on and its integer value is 2012; it changes the number search,
     * the target warehouse, the dates and the extra header columns copied.
     */
    boolean opcija_trigma = false;
    private int vozilo = 0;
    private String nacinPlacanja = "";
    /**
     * SQL text appended right after the PRSID condition of the line queries and before ORDER BY,
     * so it must be empty or a fragment continuing the WHERE clause.
     */
    private String whereStavke = "";
    /**
     * Given to pronadji by automatskaNivelacija when a new NI number is drawn.
     */
    private javax.swing.JTextField txtNI_Dok;
    private javax.swing.JTextField txtSifras;
    private javax.swing.JTextField txtVrprom;
    private javax.swing.JTextField txtDok;
    private javax.swing.JTextField txtDpo;
    private javax.swing.JTextField txtValuta;
    private javax.swing.JTextField txtRacun;
    private javax.swing.JTextField txtSifrak;
    private javax.swing.JTextField txtMalpromBrDok;
    private javax.swing.JTextField txtMalpromDatumDok;
    private javax.swing.JTextField txtBrDana;
    private javax.swing.JTextField txtMalpromDatVal;
    private javax.swing.JTextField txtSifrasNatpis;
    private javax.swing.JTextField txtVrpromNatpis;
    private javax.swing.JTextField txtSifrakNatpis;
    private javax.swing.JTextField txtVozilo;
    private javax.swing.JTextField txtVoziloNatpis;
    private javax.swing.JTextField txtNacinplacanja;
    private javax.swing.JTextField txtVrstaSkla;
    /**
     * Zero-width field used as a focus stop; when unosIspravanDo is asked about it, focus moves on
     * to btnKnjizenje.
     */
    private javax.swing.JTextField txtRadiFokusa;
    private DBTableModel mdlSpisak;
    private JButton btnKnjizenje;
    private JButton btnKnjizenjeDjelimicno;
    private javax.swing.JRadioButton radioVeleprodaja;
    private javax.swing.JRadioButton radioMaloprodaja;
    /**
     * Chooses 5 instead of 3 decimals for average costs, both in the SQL NABCEN expressions and in
     * the stock average computed per line.
     */
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    /**
     * True when TRIGEMA is on and its description is "1"; the average cost of a line is then taken
     * over all average-price warehouses of the company instead of the line's own lager row.
     */
    private boolean opcijaCijenaSvaSkladista = false;

    /**
     * Stores the pro-forma key and header values chosen by the caller; the screen fields are
     * filled later, in onShow.
     */
    public PromPredracKnjizenjeAvansa(Application aApp, int aSifras, int aGodina, String aVrprom,
            int aDok, int aPrs, java.util.Date aDpo, java.util.Date aValuta, String aRacun, int aSifrak, int aBrojDana,
            Boolean aMaloprodaja, String aWhereStavke, boolean aAvans) {
        super(aApp);
        sifraSkladista = aSifras;
        vrprom = aVrprom;
        godina = aGodina;
        dok = aDok;
        prs = aPrs;
        dpo = aDpo;
        valuta = aValuta;
        racun = aRacun;
        sifrak = aSifrak;
        brojDana = aBrojDana;
        maloprodaja = aMaloprodaja;
        avans = aAvans;
        // Only the button matching aMaloprodaja starts selected; outside TRIGEMA mode the other
        // button is hidden just below, so the booking path cannot be switched on this screen.
        radioMaloprodaja.setSelected(maloprodaja);
        radioVeleprodaja.setSelected(!maloprodaja);
        whereStavke = aWhereStavke;
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        if (!opcija_trigma) {
            radioMaloprodaja.setVisible(radioMaloprodaja.isSelected());
            radioVeleprodaja.setVisible(radioVeleprodaja.isSelected());
        }
        // In TRIGEMA mode the document is dated today but keeps the caller's payment term: with
        // aDpo 1 March and aValuta 31 March, brojDana is 30 and the new due date is today plus 30
        // days. Both passed dates must then be non-null.
        if (opcija_trigma) {
            dpo = new Date();
            // Whole days come from integer division of the millisecond gap, so a gap of 29.5 days
            // counts as 29.
            brojDana = (int) ((aValuta.getTime() - aDpo.getTime()) / 1000L / 3600L / 24L);
            valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
        }
        // The partial-amount booking is offered only for advance bookings.
        btnKnjizenjeDjelimicno.setVisible(avans);
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
        // ovo se poziva samo na kraju kada su se definisali svi elementi komponente
        this.mdlSpisak = new DBTableModel();
        SystemOut.println(maloprodaja);
        getTable().setModel(mdlSpisak);
        pack();
    }

    public boolean citanjeStavke() {
        return false;
    }

    public boolean citanjeTab2() {
        return false;
    }

    /**
     * Builds the header fields as read-only and the booking fields as editable, each editable
     * field carrying a ProveraUnosaListener bound to this frame; the option flags are read here
     * too.
     */
    protected void initComponents() {
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
        txtSifras = SwingUtil.createReadOnlyTextField(40);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        txtVrstaSkla = SwingUtil.createReadOnlyTextField(40);
        txtVrprom = SwingUtil.createReadOnlyTextField(30);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);
        txtDok = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtDpo = SwingUtil.createReadOnlyTextField(80);
        txtDpo.setDocument(new DateDocument());
        txtValuta = SwingUtil.createReadOnlyTextField(80);
        txtValuta.setDocument(new DateDocument());
        txtRacun = SwingUtil.createReadOnlyTextField(80, SwingConstants.LEFT);
        txtSifrak = SwingUtil.createReadOnlyTextField(80);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(357);
        txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
        txtMalpromBrDok.setDocument(new NumberDocument(9));
        txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));

        txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatumDok.setDocument(new DateDocument());
        txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));

        txtBrDana = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));

        txtMalpromDatVal = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatVal.setDocument(new DateDocument());
        txtMalpromDatVal.addFocusListener(new ProveraUnosaListener(this));

        txtVozilo = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtVozilo.setDocument(new NumberDocument(6));
        txtVozilo.addFocusListener(new ProveraUnosaListener(this));
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(138);
        // NazivPoKljucuListener is given VOZILA, SIFRA and NAZIV with txtVoziloNatpis as target;
        // unosIspravanDo refuses a non-zero vehicle code whose name field stays empty.
        txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
        txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA", "NAZIV", application, "registar.vozila"));

        txtNacinplacanja = SwingUtil.createSelectAllTextField(20, true, SwingConstants.LEFT);
        // The payment-method field is given the letters G, A, V and P, the same set named in the
        // validation message.
        txtNacinplacanja.setDocument(new SelectOneDocument(new String[]{"G", "A", "V", "P"}, true));
        txtNacinplacanja.addFocusListener(new ProveraUnosaListener(this));

        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        // Veleprodaja starts selected here; the constructor then sets both buttons from
        // aMaloprodaja.
        radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
        radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
    }

    public void naEkranStavku() {
    }

    public void naEkranTab2() {
    }

    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    public void naEkran() {
    }

    /**
     * Copies the editable fields into the booking fields and then looks up the source pro-forma
     * ID; unosIspravanDo calls it before every check and onShow calls it last.
     */
    @Override
    public void saEkrana() {
        // Empty or non-numeric input yields 0, which unosIspravanDo refuses as a document number.
        malpromBrDok = com.pellevex.util.NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
        malpromDatumDok = com.pellevex.util.Util.strToDate(txtMalpromDatumDok.getText().trim());
        // The payment method is read only in multilevel mode, the only mode that lays out and
        // checks the field.
        if (opcija_multilevel) {
            nacinPlacanja = txtNacinplacanja.getText().trim();
        }
        vozilo = com.pellevex.util.NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
        malpromDatVal = com.pellevex.util.Util.strToDate(txtMalpromDatVal.getText().trim());
        // obavezni uslovi za CRUD operacije
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        CursorTableModel rs = readTab("predrac");
        predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
    }

    public boolean upis() {
        return false;
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    /**
     * One row holds the two radio buttons; the vehicle and payment-method rows are added only in
     * multilevel mode, matching the checks in unosIspravanDo.
     */
    protected void layoutComponentsNorth(Container aContainer) {
        ArrayList rBtns = new ArrayList();
        rBtns.add(radioVeleprodaja);
        rBtns.add(radioMaloprodaja);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
        content1.add(row, BorderLayout.NORTH);

        if (opcija_multilevel) {
            JPanel content = createGridPane(0, 1);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Vozilo:", 100));
            row.add(txtVozilo);
            row.add(txtVoziloNatpis);
            content.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Plaćanja (G/A/V/P):", 100));
            row.add(txtNacinplacanja);
            content.add(row);

            content1.add(content, BorderLayout.CENTER);
        }

        aContainer.add(content1);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        // The partial button is built with the name "djelimicno" and the full button with an empty
        // one, the two values printPressed tests in aReport.
        btnKnjizenjeDjelimicno = createButton(new IzvStampaPodatakaAction(this, "Knjiženje " + Nazivi.dijela(false) + " iznosa", "djelimicno"));
        row.add(btnKnjizenjeDjelimicno);
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
        row.add(btnKnjizenje);
        content1.add(row, BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Fills the header fields from the constructor values and their lookups, loads the line list,
     * proposes a number and finally calls saEkrana so predracid and the booking fields match the
     * screen.
     */
    @Override
    public void onShow() {
        // podatci sa prethodnog ekrana
        txtSifras.setText(new StringBuilder().append(sifraSkladista).toString());
        // sklaid comes from this lookup; an unknown warehouse code leaves name and type empty and
        // the ID 0.
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel rs = readTab("skla");
        slogPronadjen = !rs.isEmpty();
        sifrasNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        sifrasVrstaSkla = slogPronadjen ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        txtSifrasNatpis.setText(new StringBuilder().append(sifrasNatpis).toString());
        txtVrstaSkla.setText(new StringBuilder().append(sifrasVrstaSkla).toString());
        txtVrprom.setText(new StringBuilder().append(vrprom).toString());
        dodajUslov("VRSTA", vrprom);
        rs = readTab("vrsta");
        slogPronadjen = !rs.isEmpty();
        vrpromNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        txtVrpromNatpis.setText(new StringBuilder().append(vrpromNatpis).toString());
        txtDok.setText(new StringBuilder().append(dok).toString());
        // slogPronadjen still reflects the vrsta lookup here, so the passed dates are shown only
        // when the movement type exists, otherwise today.
        txtDpo.setText(slogPronadjen ? com.pellevex.util.Util.formatDate(dpo) : com.pellevex.util.Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? com.pellevex.util.Util.formatDate(valuta) : com.pellevex.util.Util.formatDate(new Date()));
        txtRacun.setText(new StringBuilder().append(racun).toString());
        txtSifrak.setText(new StringBuilder().append(sifrak).toString());
        // komt is read twice with the same conditions, first for komtid and then for the name;
        // SIFRAP narrows the match to the current company when Opcije.komtpred is set.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        slogPronadjen = !rs.isEmpty();
        sifrakNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        txtSifrakNatpis.setText(new StringBuilder().append(sifrakNatpis).toString());

        // Parameters follow the ? order of SQL_LIST; godina is left out exactly when the GODINA
        // term is.
        ArrayList params = new ArrayList<>();
        params.add(sklaid);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrprom);
        params.add(dok);
        params.add(prs);
        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
        // ispisati saldo predracuna
        podesiSaldo();
        SystemOut.println(opcija_trigma);
        // The number search has no SKLAID term in TRIGEMA mode, so sklaid is left out of paramsDok
        // there; the where text and the list must keep the same count and order of ?. Advance
        // bookings search PREDRAC, others PROMET, filtered by this pro-forma's vrprom and PRSID.
        ArrayList paramsDok = new ArrayList();
        if (!opcija_trigma) {
            paramsDok.add(sklaid);
        }
        if (Opcije.viseGodina) {
            paramsDok.add(godina);
        }
        paramsDok.add(vrprom);
        paramsDok.add(prs);

        PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, avans ? "PREDRAC" : "PROMET", "DOK", new StringBuilder(" where ").append(opcija_trigma ? " " : " SKLAID=? AND ")
                .append(Opcije.viseGodina ? " GODINA=? AND " : "")
                .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");
        // slogPronadjen now reflects the second komt lookup, so the booking dates start from dpo
        // and valuta only when the partner exists, otherwise from today.
        txtMalpromDatumDok.setText(slogPronadjen ? com.pellevex.util.Util.formatDate(dpo) : com.pellevex.util.Util.formatDate(new Date()));
        txtBrDana.setText(new StringBuilder().append(brojDana).toString());
        txtMalpromDatVal.setText(slogPronadjen ? com.pellevex.util.Util.formatDate(valuta) : com.pellevex.util.Util.formatDate(new Date()));
        saEkrana();
    }

    @Override
    protected void configureTable() {
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Refreshes the booking fields first, so the checks below see the current text.
        saEkrana();
        // Leaving the number field runs the number search again on txtMalpromBrDok, with the same
        // where text and parameters as onShow, and accepts the field.
        if (aControl == txtMalpromBrDok) {
            ArrayList paramsDok = new ArrayList();
            if (!opcija_trigma) {
                paramsDok.add(sklaid);
            }
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(vrprom);
            paramsDok.add(prs);
            PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, avans ? "PREDRAC" : "PROMET", "DOK", new StringBuilder(" where ").append(opcija_trigma ? " " : " SKLAID=? AND ")
                    .append(Opcije.viseGodina ? " GODINA=? AND " : "")
                    .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");
            return true;
        }
        if (malpromBrDok == 0) {
            com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta ne moze biti nula !");
            com.pellevex.util.SwingUtil.setFocusTo(txtMalpromBrDok, true);
            return false;
        }
        if (aControl == txtMalpromDatumDok) {
            return true;
        }
        if (malpromDatumDok == null) {
            com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite datum dokumenta za knjiženje !");
            com.pellevex.util.SwingUtil.setFocusTo(txtMalpromDatumDok, true);
            return false;
        }
        if (aControl == txtBrDana) {
            return true;
        }
        // A non-zero day count overrides the typed due date and is counted from dpo, not from the
        // typed document date: dpo 1 March with 15 days gives 16 March. With 0 the typed due date
        // is kept.
        brojDana = com.pellevex.util.NumberUtil.strToIntDef(txtBrDana.getText().trim(), 0);
        if (brojDana != 0) {
            malpromDatVal = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
            txtMalpromDatVal.setText(com.pellevex.util.Util.formatDate(malpromDatVal));
        }
        if (aControl == txtMalpromDatVal) {
            return true;
        }
        if (malpromDatVal == null) {
            com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite valutu dokumenta za knjiženje !");
            com.pellevex.util.SwingUtil.setFocusTo(txtMalpromDatVal, true);
            return false;
        }
        // Leaving the focus stop sends focus to the full booking button.
        if (aControl == txtRadiFokusa) {
            com.pellevex.util.SwingUtil.setFocusTo(btnKnjizenje, true);
            return true;
        }
        if (opcija_multilevel) {
            if (aControl == txtVozilo) {
                return true;
            }
            if (vozilo == 0) {
                com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
                com.pellevex.util.SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            // A code for which no name was found leaves txtVoziloNatpis empty and is refused.
            if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
                com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
                com.pellevex.util.SwingUtil.setFocusTo(txtVozilo, true);
                return false;
            }
            if (aControl == txtNacinplacanja) {
                return true;
            }
            if (nacinPlacanja.length() == 0) {
                com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Unesite način plaćanja: \nG - za gotovina, \nA - za avans, \nV - za virman, ili \nP - za pouzeće!");
                com.pellevex.util.SwingUtil.setFocusTo(txtNacinplacanja, true);
                return false;
            }
        }
        return true;
    }

    public void podesiSaldo() {
    }

    // POCETAK KNJIZENJA
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Booking stops at the first failed check, with focus left on the field that failed.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // The multilevel option is read again, so a change since the screen opened applies to this
        // booking.
        opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
        // opis_rez is used only when information_schema lists a table of that name in schema
        // Procedure.baza; the line queries then also return each row's NAPOMENA.
        CursorTableModel c_tabela = DataCollector.vratiKursorZa("select * from information_schema.TABLES where TABLE_SCHEMA='" + Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
        boolean opcijaOpisRez = !c_tabela.isEmpty();
        // Reads the source warehouse by ID: PROSCENA "D" turns on average-cost pricing for full
        // bookings, and a non-zero VEZNOID names a linked warehouse whose stock counts toward
        // availability and which prenosnica uses in multilevel mode.
        dodajUslov("ID", sklaid);
        CursorTableModel rs = UnosFrame.readTab("skla");
        boolean sklaProscena = !rs.isEmpty() ? "D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA")) : false;
        int veznoid = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
        // Header IDs of the documents written below, each found after its first header write and
        // reused for the later lines; 0 means not yet written.
        int prometid = 0;
        int prometidPI = 0;
        int prometidPU = 0;
        int prometidMP = 0;
        double sumaRacuna = 0;
        // stornoUsluga stays 0 unless the advances exceed the invoice and a service is chosen,
        // which switches from full to partial reversal; dokStorno keeps the last reversal number
        // for the follow-up screen.
        int stornoUsluga = 0;
        int dokStorno = 0;
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prs);
        rs = super.readTab("predrac");
        // Without the source header nothing is written and the user is sent back to the number
        // field.
        if (rs.isEmpty()) {
            com.pellevex.util.SwingUtil.prikaziNeispravanUnos(this, "Ne postoji predračun za knjiženje ! Pozovite predračun pa tek onda pokrenite knjiženje !");
            com.pellevex.util.SwingUtil.setFocusTo(txtMalpromBrDok, true);
        } else {
            // sklaid1 and vrprom1 describe the new document: type AV for advances and IZ
            // otherwise, in the source warehouse unless a TRIGEMA retail booking moves it to
            // warehouse 7 or 2 depending on Opcije.verzija.
            int sklaid1 = sklaid;
            String vrprom1 = avans ? "AV" : "IZ";
            if (radioMaloprodaja.isSelected() && opcija_trigma) {
                sklaid1 = Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2;
            }
            // generisati novi broj dokumenta i pridruzi txtMalpromBrDok
            ArrayList paramsDok = new ArrayList();
            // A fresh number is drawn for the target key, because sklaid1 and vrprom1 can differ
            // from the values used in onShow.
            if (!opcija_trigma) {
                paramsDok.add(sklaid1);
            }
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(vrprom1);
            paramsDok.add(prs);
            PrviSlobodanBrojListener.pronadji(txtMalpromBrDok, avans ? "PREDRAC" : "PROMET", "DOK", new StringBuilder(" where ").append(opcija_trigma ? " " : " SKLAID=? AND ")
                    .append(Opcije.viseGodina ? " GODINA=? AND " : "")
                    .append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");
            // The number is read back from the field pronadji has just filled; an empty field
            // gives 0.
            malpromBrDok = NumberUtil.strToIntDef(txtMalpromBrDok.getText().trim(), 0);
            // The key is checked in predrac for advances and promet otherwise, the same tables the
            // booking writes to; a hit ends in the duplicate-number message.
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom1);
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs);
            rs = super.readTab(avans ? "predrac" : "promet");
            if (rs.isEmpty()) {
                String iznosw = "0";
                ArrayList params = new ArrayList();
                // For a partial booking the dialog supplies an article code and an amount; the
                // code goes first in params because its ? sits in the nomen join, before the WHERE
                // parameters. Cancelling ends the booking with nothing written.
                if (aReport.equalsIgnoreCase("djelimicno")) {
                    IzborUslugeIIznosaDialog id = new IzborUslugeIIznosaDialog(application.getMainFrame(), application);
                    if (!id.execute()) {
                        return;
                    }
                    params.add(id.izabraniArtikal());
                    iznosw = "" + id.izabranaVrijednost();
                }
                params.add(sklaid);
                if (Opcije.viseGodina) {
                    params.add(godina);
                }
                params.add(vrprom);
                params.add(dok);
                params.add(prs);

                // pokupiti sve stavke
                String sqlOpisRez = opcijaOpisRez ? ",COALESCE(OP.OPIS,' ') NAPOMENA" : "";
                String pdv_dod = Opcije.verzija.equals("S") ? "COALESCE(O.PDV_DOD,' ')PDV_DOD," : "";
                // The partial query yields one line from the matched header: KOL 1, zero discount
                // and margin, MALCEN and IZNMALD equal to the amount, pasted in as text. For a
                // type-M warehouse the amount includes VAT: 120 at 20% gives IZPDV 120*20/120 = 20
                // and NABCEN and IZND 100; otherwise NABCEN and IZND stay 120 and IZPDV is
                // 120*20/100 = 24. The full query returns the stored predracs lines, narrowed by
                // whereStavke.
                String SQL = aReport.equalsIgnoreCase("djelimicno") ? new StringBuilder("SELECT ")
                        .append("LEAST(N.SIFRA,1) RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID")
                        .append(",(P.AVANS-P.AVANS+1)KOL")
                        .append(",(P.AVANS-P.AVANS)IZNOSRAB")
                        .append(",(").append(iznosw).append(") MALCEN")
                        .append(", P.VRPROM,P.DOK,").append(pdv_dod).append(" P.DPO,P.VALUTA,P.POSLOVNAID")
                        .append(",ROUND(").append(iznosw).append("-IF(S.VRSTA_SKLADISTA='M',ROUND(").append(iznosw).append(" * PO.PROCENAT/(100+PO.PROCENAT),4)" + ",0) ,").append(opcijaProsjecnaNabavna5Decimala ? "5" : "3").append(") NABCEN")
                        .append(",ROUND(").append(iznosw).append("-IF(S.VRSTA_SKLADISTA='M',ROUND(").append(iznosw).append(" * PO.PROCENAT/(100+PO.PROCENAT),4),0) ,2)").append("IZND")
                        .append(",(P.AVANS-P.AVANS)RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,").append(opcija_multilevel ? "P.SARADNIKID,N.BOD, " : "")
                        .append(" (P.AVANS-P.AVANS)IZNRAZD,(P.AVANS-P.AVANS)RABVEL,N.POREZID,P.RACUN,P.OPIS")
                        .append(",(").append(iznosw).append(") IZNMALD")
                        .append(",ROUND(").append(iznosw).append(" * PO.PROCENAT/(100+IF(S.VRSTA_SKLADISTA='M',PO.PROCENAT,0)),4)")
                        .append(" IZPDV")
                        .append(",PO.PROCENAT PDV,(P.AVANS-P.AVANS)AKCIZA,(P.AVANS-P.AVANS)AKC_RABAT,(P.AVANS-P.AVANS)REDRABAT").append(",P.VOZILO,P.ID AS PREDRACID ")
                        .append(opcija_trigma ? ",P.PUTNIK, P.PUTNIK1, "
                                + "P.KORISNIKUNEO,P.KORISNIKIZDAO,P.VOZAC,P.TABLICA,P.DATUMNAR,P.VOZILO " : "")
                        .append(sqlOpisRez).append(" FROM predrac AS P")
                        .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                        .append(" LEFT OUTER JOIN nomen AS N ON S.SIFRAP=N.SIFRAP AND ?=N.SIFRA")
                        .append(" LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID")
                        .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                        .append(Opcije.verzija.equals("S") ? " LEFT OUTER JOIN obr_popdv_veza AS O ON O.OBRAZAC='PREDRACUN' AND O.VRPROM='AV' AND K.ENTITET=O.ENTITET" : "")
                        .append(opcijaOpisRez ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
                        .append(" WHERE P.SKLAID=? ")
                        .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.VRPROM=? AND").append(" P.DOK=? AND P.PRSID=? ")
                        .append("ORDER BY RBR")
                        .toString()
                        : new StringBuilder("SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,")
                        .append(Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA, " : "")
                        .append("PS.KOL,PS.IZNOSRAB")
                        .append(",PS.MALCEN")
                        .append(", P.VRPROM,P.DOK,").append(pdv_dod).append(" P.DPO,P.VALUTA,P.POSLOVNAID")
                        .append(",PS.NABCEN")
                        .append(",PS.IZND")
                        .append(",PS.RAZCEN")
                        .append(",(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,").append(opcija_multilevel ? "P.SARADNIKID,N.BOD, " : "")
                        .append(" PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS")
                        .append(",PS.IZNMALD")
                        .append(",PS.IZPDV")
                        .append(",PS.PDV")
                        .append(",PS.AKCIZA")
                        .append(",PS.AKC_RABAT")
                        .append(",PS.REDRABAT").append(",P.VOZILO,P.ID AS PREDRACID ")
                        .append(opcija_trigma ? ",P.PUTNIK, P.PUTNIK1, "
                                + "P.KORISNIKUNEO,P.KORISNIKIZDAO,P.VOZAC,P.TABLICA,P.DATUMNAR,P.VOZILO " : "")
                        .append(sqlOpisRez).append(" FROM predrac AS P")
                        .append(" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID")
                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                        .append(opcijaOpisRez ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
                        .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                        .append(Opcije.verzija.equals("S") ? " LEFT OUTER JOIN obr_popdv_veza AS O ON O.OBRAZAC='PREDRACUN' AND O.VRPROM='AV' AND K.ENTITET=O.ENTITET" : "")
                        .append(" WHERE P.SKLAID=? ")
                        .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                        .append(" AND P.VRPROM=? AND").append(" P.DOK=? AND P.PRSID=? ").append(whereStavke)
                        .append("ORDER BY RBR")
                        .toString();

                CursorTableModel cursorPredracun = DataCollector.vratiKursorZa(SQL, params);

                boolean result = !rs.isEmpty();
                String neproknjizeneStavke = "";

                // Walks the rows from last to first so that removeRow(i) only shifts rows already
                // visited.
                for (int i = cursorPredracun.getRowCount() - 1; i >= 0; i--) {
                    // citam lager sa skladista
                    dodajUslov("SKLAID", cursorPredracun.getIntAtCol(i, "SIFRAS"));
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", godina);
                    }
                    dodajUslov("NOMENID", cursorPredracun.getIntAtCol(i, "NOMENID"));
                    rs = readTab("lager");
                    result = !rs.isEmpty();
                    double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0.00d;
                    double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0.00d;
                    double lager_kolrez = result ? rs.getDoubleAtCol("KOLREZ") : 0.00d;

                    double lager_proscena = 0.00d;
                    // The stock average is the value left on stock over the quantity left:
                    // (1000-400)/(50-20) = 20. It stays 0 when the quantities balance, which
                    // avoids dividing by zero.
                    if (result && (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")) != 0) {
                        lager_proscena = NumberUtil.round((rs.getDoubleAtCol("VREDNABUL") - rs.getDoubleAtCol("VREDNABIZ")) / (rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ")), opcijaProsjecnaNabavna5Decimala ? 5 : 3);
                    }

                    // Average-price warehouses replace the stored cost of full bookings; partial
                    // bookings keep the cost computed in SQL.
                    if (sklaProscena && !aReport.equalsIgnoreCase("djelimicno")) {
                        // With the all-warehouse option the average comes from promet lines of
                        // every average-price warehouse of the company dated up to
                        // malpromDatumDok, leaving out PU, PI and NI: U-side rows add value and
                        // quantity, I-side rows subtract them, KOEF -1 flips the sign, and N and F
                        // rows count on neither side. With no result row the stock average is
                        // kept.
                        if (opcijaCijenaSvaSkladista) {
                            ArrayList params1 = new ArrayList();
                            params1.add(Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) {
                                params1.add(godina);
                            }
                            params1.add(cursorPredracun.getIntAtCol(i, "NOMENID"));
                            params1.add(malpromDatumDok);
                            String sql = new StringBuilder("SELECT COALESCE(ROUND(SUM( (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))- (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))/SUM((IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) -(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ),").append(opcijaProsjecnaNabavna5Decimala ? "5" : "3").append("),0.00) NABCEN")
                                    .append(" from promet  as P")
                                    .append(" LEFT OUTER JOIN promets  AS PS ON PS.PROMETID = P.ID")
                                    .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                                    .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA")
                                    .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                                    .append(" where S.SIFRAP=? AND S.PROSCENA='D' ")
                                    .append(Opcije.viseGodina ? " AND GODINA=?" : " ")
                                    .append(" AND P.VRPROM<>'PU'  AND P.VRPROM<>'PI'  AND P.VRPROM<>'NI'").append(" AND PS.NOMENID=?")
                                    .append(" AND ( P.DPO  <= ? ) ").append(" GROUP BY PS.NOMENID")
                                    .append(" ORDER BY   PS.NOMENID,P.DPO,P.ID ")
                                    .toString();

                            rs = DataCollector.vratiKursorZa(sql, params1);

                            lager_proscena = !rs.isEmpty() ? rs.getDoubleAtCol("NABCEN") : lager_proscena;
                        }
                        // The line is repriced from the average: cost 20 and KOL 3 give IZND 60;
                        // with IZNMALD 75 the margin IZNRAZD is 15 and RAZCEN 15*100/60 = 25,
                        // while IZND 0 gives RAZCEN 0.
                        cursorPredracun.setValueAt(lager_proscena, i, "NABCEN");
                        cursorPredracun.setValueAt(NumberUtil.round(lager_proscena * cursorPredracun.getDoubleAtCol(i, "KOL"), 2), i, "IZND");
                        cursorPredracun.setValueAt(NumberUtil.round(cursorPredracun.getDoubleAtCol(i, "IZNMALD") - cursorPredracun.getDoubleAtCol(i, "IZND"), 2), i, "IZNRAZD");
                        cursorPredracun.setValueAt(cursorPredracun.getDoubleAtCol(i, "IZND") != 0 ? NumberUtil.round(cursorPredracun.getDoubleAtCol(i, "IZNRAZD") * 100 / cursorPredracun.getDoubleAtCol(i, "IZND"), 3) : 0.0, i, "RAZCEN");
                    }
                    // Citanje zaliha za serijske artikle
                    if (Opcije.serija && !avans) {
                        // With series tracking, availability is taken for this line's series and
                        // expiry in sklaid: the signed sum of U- and I-side promet movements minus
                        // the quantities on RZ pro-formas. The subquery's parameters come first
                        // and the outer query's second, hence the repeated list.
                        ArrayList paramsZalihe = new ArrayList();
                        paramsZalihe.add(sklaid);

                        if (Opcije.viseGodina) {
                            paramsZalihe.add(godina);
                        }
                        paramsZalihe.add(cursorPredracun.getIntAtCol(i, "NOMENID"));
                        paramsZalihe.add(cursorPredracun.getStringAtCol(i, "SERIJA"));
                        paramsZalihe.add(cursorPredracun.getStringAtCol(i, "ROK_TRAJANJA"));

                        paramsZalihe.add(sklaid);
                        if (Opcije.viseGodina) {
                            paramsZalihe.add(godina);
                        }
                        paramsZalihe.add(cursorPredracun.getIntAtCol(i, "NOMENID"));
                        paramsZalihe.add(cursorPredracun.getStringAtCol(i, "SERIJA"));
                        paramsZalihe.add(cursorPredracun.getStringAtCol(i, "ROK_TRAJANJA"));

                        // Kod RZ tabele koristim kolicine iz predracun
                        String sql_zalihe = new StringBuilder("SELECT (T.LAGER - T.REZERVACIJA) AS LAGER")
                                .append(" FROM  (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, ")
                                .append(" COALESCE((SELECT SUM(PS2.KOL) ")
                                .append(" FROM predrac AS P2 ")
                                .append(" LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
                                .append(" WHERE P2.SKLAID = ? ")
                                .append(Opcije.viseGodina ? " AND P2.GODINA = ? " : "")
                                .append(" AND PS2.NOMENID = ? ")
                                .append(" AND P2.VRPROM = 'RZ' ")
                                .append(" AND PS2.SERIJA = ? ")
                                .append(" AND PS2.ROK_TRAJANJA = ? ")
                                .append(" GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA ")
                                .append(" FROM promet AS P  ")
                                .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
                                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   ")
                                .append(" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  ")
                                .append(" WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  ")
                                .append(Opcije.viseGodina ? " AND P.GODINA = ? " : "")
                                .append(" AND  PS.NOMENID = ? ")
                                .append(" AND  PS.SERIJA = ? ")
                                .append(" AND  PS.ROK_TRAJANJA = ? ")
                                .append(" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ) AS T")
                                .append(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "")
                                .toString();
                        // The series stock replaces KOLUL, with KOLIZ and KOLREZ set to 0, so the
                        // test below compares it directly with KOL, and only when a lager row was
                        // found. Except for type PK, a series whose stock nets to zero returns no
                        // row and counts as 0.
                        CursorTableModel pom_zalihe = DataCollector.vratiKursorZa(sql_zalihe, paramsZalihe);
                        lager_kolul = result ? NumberUtil.round(pom_zalihe.isEmpty() ? 0 : pom_zalihe.getDoubleAtCol("LAGER"), 3) : 0.00d;
                        lager_koliz = 0;
                        lager_kolrez = 0;
                    }
                    // A linked warehouse adds its own lager quantities to the totals before the
                    // check.
                    if (veznoid != 0) {
                        dodajUslov("SKLAID", veznoid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", godina);
                        }
                        dodajUslov("NOMENID", cursorPredracun.getIntAtCol(i, "NOMENID"));
                        CursorTableModel rs1 = readTab("lager");
                        boolean resultVezno = !rs1.isEmpty();
                        lager_kolul += resultVezno ? rs1.getDoubleAtCol("KOLUL") : 0.00d;
                        lager_koliz += resultVezno ? rs1.getDoubleAtCol("KOLIZ") : 0.00d;
                        lager_kolrez += resultVezno ? rs1.getDoubleAtCol("KOLREZ") : 0.00d;
                    }
                    // A line is dropped and listed in the warning when its lager row exists, the
                    // booking is not an advance, OZNAKA is not "-", PROIZVOD is not "U",
                    // Opcije.zal_plus is on and stock is short: KOLUL 10, KOLIZ 6 and KOLREZ 2
                    // leave 2, so a line with KOL 3 is dropped. Lines with no lager row are kept.
                    if (result && !avans && !(cursorPredracun.getStringAtCol(i, "OZNAKA").equals("-"))
                            && (lager_kolul - lager_koliz - lager_kolrez) < cursorPredracun.getDoubleAtCol(i, "KOL")
                            && Opcije.zal_plus && !(cursorPredracun.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U"))) {
                        SystemOut.println("tm.getDoubleAtCol(i, 'KOL')---" + cursorPredracun.getDoubleAtCol(i, "KOL"));
                        SystemOut.println("tm.getDoubleAtCol(i, 'KOL_lager')---" + (lager_kolul - lager_koliz - lager_kolrez));
                        if (neproknjizeneStavke.length() == 0) {
                            neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
                        }
                        neproknjizeneStavke += cursorPredracun.getStringAtCol(i, "RBR") + ": "
                                + cursorPredracun.getStringAtCol(i, "SIFRAN") + " "
                                + cursorPredracun.getStringAtCol(i, "NAZIV") + "\n";
                        cursorPredracun.removeRow(i);
                    }
                }

                // For an invoice, advance lines on AV pro-formas whose BR_NAL is this pro-forma's
                // ID are totalled and compared with the remaining lines, both rounded to 2
                // decimals. If the advances are larger, say 500 against 320, a service must be
                // chosen to reverse only 320; cancelling stops the booking before anything is
                // written.
                if (cursorPredracun.getRowCount() > 0 && !avans) {
                        params = new ArrayList();
                        params.add(predracid);

                        String sqlSum = "SELECT SUM(IZNMALD)SUMA FROM predracs WHERE PREDRACID IN(SELECT ID FROM predrac WHERE BR_NAL=? AND VRPROM='AV')";
                        CursorTableModel ctm = DataCollector.vratiKursorZa(sqlSum, params);
                        result = !ctm.isEmpty();
                        double sumaAvansa = ctm.getDoubleAtCol("SUMA");
                        for (int i = 0; i < cursorPredracun.getRowCount(); i++) {
                            sumaRacuna += cursorPredracun.getDoubleAtCol(i, "IZNMALD");
                        }
                        if (NumberUtil.round(sumaAvansa, 2) > NumberUtil.round(sumaRacuna, 2)) {
                            IzborUslugeIIznosaDialog id = new IzborUslugeIIznosaDialog(application.getMainFrame(), application,"Izbor usluge za storno avansa",NumberUtil.round(sumaRacuna, 2));
                            if (!id.execute()) {
                                return;
                            }
                            stornoUsluga = id.izabraniArtikal();
                            // iznosw now carries the invoice total into the partial reversal query
                            // built after the loop.
                            iznosw = "" + sumaRacuna;
                        }
                    }

                    SystemOut.println("Promet-izv[" + cursorPredracun.toString() + "]:");
                    SystemOut.println("Promet-izv[" + cursorPredracun + "]:");
                    int rbrw = 0;
                    for (int i = 0; i < cursorPredracun.getRowCount(); i++) {
                        rbrw++;
                        // Wholesale path: a header keyed by sklaid1, vrprom1, malpromBrDok and prs
                        // goes through insertTab on every row, followed by one line per row.
                        // SIFRAP and BR_NAL both carry predracid, linking the new document back to
                        // the pro-forma.
                        if (radioVeleprodaja.isSelected()) {
                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom1);
                            dodajUslov("DOK", malpromBrDok);
                            dodajUslov("PRSID", prs);
                            dodajUpis("DPO", malpromDatumDok);
                            dodajUpis("DPOR", malpromDatumDok);
                            dodajUpis("VALUTA", malpromDatVal);
                            dodajUpis("KOMTID", komtid);
                            dodajUpis("POSLOVNAID", cursorPredracun.getIntAtCol(i, "POSLOVNAID"));
                            dodajUpis("RACUN", cursorPredracun.getStringAtCol(i, "RACUN"));
                            dodajUpis("OPIS", cursorPredracun.getStringAtCol(i, "OPIS"));
                            if (Opcije.verzija.equals("S")) {
                                dodajUpis("PDV_DOD", cursorPredracun.getStringAtCol(i, "PDV_DOD"));
                            }
                            dodajUpis("SIFRAP", predracid);
                            dodajUpis("BR_NAL", predracid);
                            if (opcija_trigma) {
                                dodajUpis("PUTNIK", cursorPredracun.getIntAtCol(i, "PUTNIK"));
                                dodajUpis("PUTNIK1", cursorPredracun.getIntAtCol(i, "PUTNIK1"));
                                dodajUpis("KORISNIKUNEO", cursorPredracun.getIntAtCol(i, "KORISNIKUNEO"));
                                dodajUpis("KORISNIKIZDAO", cursorPredracun.getIntAtCol(i, "KORISNIKIZDAO"));
                                dodajUpis("VOZAC", cursorPredracun.getIntAtCol(i, "VOZAC"));
                                dodajUpis("TABLICA", cursorPredracun.getStringAtCol(i, "TABLICA"));
                                dodajUpis("DATUMNAR", cursorPredracun.getDateAtCol(i, "DATUMNAR"));
                                dodajUpis("VOZILO", cursorPredracun.getIntAtCol(i, "VOZILO"));
                            }
                            result = insertTab(avans ? "predrac" : "promet");
                            if (!result) {
                                return;
                            }
                            // The header ID is looked up once, after the first row's header write;
                            // a failed write or lookup ends the booking at that point.
                            if (prometid == 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", vrprom1);
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", prs);
                                rs = super.findCol(avans ? "predrac" : "promet", "ID");
                                result = !rs.isEmpty();
                                if (!result) {
                                    return;
                                }
                                prometid = result ? rs.getIntAtCol("ID") : 0;
                                // OPIS ZA PREDRACUN
                                if (opcijaOpisRez && cursorPredracun.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                    dodajUslov("PROMETID", prometid);
                                    dodajUpis("OPIS", cursorPredracun.getStringAtCol(i, "NAPOMENA"));
                                    insertTab("opis_rez");
                                }
                            }
                            // Each row with a non-empty OPIS also stores that text in opis under
                            // the new header ID.
                            if (cursorPredracun.getStringAtCol(i, "OPIS").trim().length() > 0) {
                                dodajUslov("PROMETID", prometid);
                                dodajUpis("OPIS1", cursorPredracun.getStringAtCol(i, "OPIS"));
                                result = insertTab("opis");
                            }

                            // The line is keyed by the new header ID, as PREDRACID for advances or
                            // PROMETID otherwise, and rbrw; FAKTCEN and IZNFAKT are filled from
                            // the row's NABCEN and IZND.
                            dodajUslov(avans ? "PREDRACID" : "PROMETID", prometid);
                            dodajUslov("RBR", rbrw);
                            SystemOut.println("rbrrrrrrrrrrrrrrrrrrrrrrrrrr" + rbrw);
                            dodajUpis("NOMENID", cursorPredracun.getIntAtCol(i, "NOMENID"));
                            if (Opcije.serija && !aReport.equalsIgnoreCase("djelimicno")) {
                                dodajUpis("SERIJA", cursorPredracun.getStringAtCol(i, "SERIJA"));
                                dodajUpis("ROK_TRAJANJA", cursorPredracun.getStringAtCol(i, "ROK_TRAJANJA"));
                            }
                            dodajUpis("KOL", cursorPredracun.getDoubleAtCol(i, "KOL"));
                            dodajUpis("FAKTCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZNFAKT", cursorPredracun.getDoubleAtCol(i, "IZND"));
                            dodajUpis("RABVEL", cursorPredracun.getDoubleAtCol(i, "RABVEL"));
                            dodajUpis("IZNOSRAB", cursorPredracun.getDoubleAtCol(i, "IZNOSRAB"));
                            dodajUpis("RAZCEN", cursorPredracun.getDoubleAtCol(i, "RAZCEN"));
                            SystemOut.println("RAZLIKAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + cursorPredracun.getDoubleAtCol(i, "RAZCEN"));
                            dodajUpis("IZNRAZD", cursorPredracun.getDoubleAtCol(i, "IZNRAZD"));
                            dodajUpis("MALCEN", cursorPredracun.getDoubleAtCol(i, "MALCEN"));
                            dodajUpis("IZNMALD", cursorPredracun.getDoubleAtCol(i, "IZNMALD"));
                            dodajUpis("NABCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND", cursorPredracun.getDoubleAtCol(i, "IZND"));
                            dodajUpis("POREZID", cursorPredracun.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", cursorPredracun.getDoubleAtCol(i, "PDV"));
                            dodajUpis("IZPDV", cursorPredracun.getDoubleAtCol(i, "IZPDV"));
                            dodajUpis("AKC_RABAT", cursorPredracun.getDoubleAtCol(i, "AKC_RABAT"));
                            dodajUpis("REDRABAT", cursorPredracun.getDoubleAtCol(i, "REDRABAT"));
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab(avans ? "predracs" : "promets");
                            SystemOut.println("RAZLIKAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAASSSSSSSSSSSS" + cursorPredracun.getDoubleAtCol(i, "RAZCEN"));

                            // After cenaNomen with "V" the code takes Procedure.pom_prodajna_cena
                            // as the article's price; when Opcije.ni_izlaz is on and the line's
                            // MALCEN differs from it, automatskaNivelacija records the change from
                            // that price to MALCEN.
                            Procedure.cenaNomen(cursorPredracun.getIntAtCol(i, "NOMENID"), sklaid, godina, "V");
                            if (!avans && Opcije.ni_izlaz && cursorPredracun.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena) {
                                automatskaNivelacija(cursorPredracun.getIntAtCol(i, "RBR"),
                                        cursorPredracun.getIntAtCol(i, "NOMENID"),
                                        Procedure.pom_prodajna_cena,
                                        cursorPredracun.getDoubleAtCol(i, "MALCEN"),
                                        cursorPredracun.getDoubleAtCol(i, "KOL"),
                                        cursorPredracun.getIntAtCol(i, "POREZID")
                                );
                            }
                            // For invoices the source pro-forma line is marked by passing
                            // malpromBrDok to izmjeniPolje for its PROIZVOD column, matched by
                            // PREDRACID and RBR.
                            if (!avans) {
                                ArrayList paramsUpdate = new ArrayList();
                                paramsUpdate.add(cursorPredracun.getIntAtCol(i, "PREDRACID"));
                                paramsUpdate.add(cursorPredracun.getIntAtCol(i, "RBR"));
                                com.pellevex.basetools.db.IzmjenaPoljaZaDokument.izmjeniPolje(malpromBrDok, "predracs", "PROIZVOD", " WHERE PREDRACID=? AND RBR=?  ", paramsUpdate);
                            }
                        }
                        // Retail path. In TRIGEMA mode a non-advance line first moves stock from
                        // sklaid to sklaid1: a PI document in sklaid with PRSID sklaid1 and a PU
                        // document in sklaid1 with PRSID sklaid, both numbered malpromBrDok.
                        if (radioMaloprodaja.isSelected()) {
                            if (opcija_trigma && !avans) {
                                Procedure.cenaNomen(cursorPredracun.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");
                                // PI values use the retail price from cenaNomen with "M": price 12
                                // and KOL 5 give 60; against IZND 40 the margin is 20 and RAZCEN
                                // 20*100/40 = 50.
                                double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                                double iznmald = NumberUtil.round(malcen * cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                                double iznrazd = NumberUtil.round(iznmald - cursorPredracun.getDoubleAtCol(i, "IZND"), 2);
                                double razcen = NumberUtil.round(iznrazd * 100 / cursorPredracun.getDoubleAtCol(i, "IZND"), 3);
                                // upis u promet PI
                                dodajUslov("SKLAID", sklaid);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "PI");
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", sklaid1);
                                dodajUpis("DPO", malpromDatumDok);
                                dodajUpis("DPOR", malpromDatumDok);
                                dodajUpis("VALUTA", malpromDatVal);
                                dodajUpis("SIFRAP", predracid);
                                dodajUpis("BR_NAL", predracid);
                                result = insertTab("promet");
                                if (!result) {
                                    return;
                                }
                                if (prometidPI == 0) {
                                    dodajUslov("SKLAID", sklaid);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "PI");
                                    dodajUslov("DOK", malpromBrDok);
                                    dodajUslov("PRSID", sklaid1);
                                    rs = super.findCol("promet", "ID");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    prometidPI = result ? rs.getIntAtCol("ID") : 0;
                                }
                                dodajUslov("PROMETID", prometidPI);
                                dodajUslov("RBR", cursorPredracun.getIntAtCol(i, "RBR"));
                                dodajUpis("NOMENID", cursorPredracun.getIntAtCol(i, "NOMENID"));
                                if (Opcije.serija && !aReport.equalsIgnoreCase("djelimicno")) {
                                    dodajUpis("SERIJA", cursorPredracun.getStringAtCol(i, "SERIJA"));
                                }
                                dodajUpis("KOL", cursorPredracun.getDoubleAtCol(i, "KOL"));
                                dodajUpis("FAKTCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZNFAKT", cursorPredracun.getDoubleAtCol(i, "IZND"));
                                dodajUpis("RAZCEN", razcen);
                                dodajUpis("IZNRAZD", iznrazd);
                                dodajUpis("MALCEN", malcen);
                                dodajUpis("IZNMALD", iznmald);
                                dodajUpis("NABCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZND", cursorPredracun.getDoubleAtCol(i, "IZND"));
                                dodajUpis("POREZID", cursorPredracun.getIntAtCol(i, "POREZID"));
                                dodajUpis("PDV", cursorPredracun.getDoubleAtCol(i, "PDV"));
                                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                result = insertTab("promets");

                                // upis u promet PU i u promets PU
                                malcen = NumberUtil.round((cursorPredracun.getDoubleAtCol(i, "IZNMALD") - cursorPredracun.getDoubleAtCol(i, "IZNOSRAB") + cursorPredracun.getDoubleAtCol(i, "IZPDV")) / cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                                // PU values use the pro-forma's gross unit price
                                // (IZNMALD-IZNOSRAB+IZPDV)/KOL: 100, 0 and 20 over KOL 2 give 60,
                                // so IZNMALD 120, VAT at 20% of 120*20/120 = 20, and against IZND
                                // 80 a margin of 20 and RAZCEN 25. The PU due date equals the
                                // document date.
                                iznmald = NumberUtil.round(malcen * cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                                double izpdv = NumberUtil.round(iznmald * cursorPredracun.getDoubleAtCol(i, "PDV") / (100 + cursorPredracun.getDoubleAtCol(i, "PDV")), 2);
                                iznrazd = NumberUtil.round(iznmald - izpdv - cursorPredracun.getDoubleAtCol(i, "IZND"), 2);
                                razcen = NumberUtil.round(iznrazd * 100 / cursorPredracun.getDoubleAtCol(i, "IZND"), 3);
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", "PU");
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", sklaid);
                                dodajUpis("DPO", malpromDatumDok);
                                dodajUpis("DPOR", malpromDatumDok);
                                dodajUpis("VALUTA", malpromDatumDok);
                                dodajUpis("KNJIZENO", "N");
                                dodajUpis("SIFRAP", predracid);
                                dodajUpis("BR_NAL", predracid);
                                result = insertTab("promet");
                                if (!result) {
                                    return;
                                }
                                if (prometidPU == 0) {
                                    dodajUslov("SKLAID", sklaid1);
                                    if (Opcije.viseGodina) {
                                        dodajUslov("GODINA", godina);
                                    }
                                    dodajUslov("VRPROM", "PU");
                                    dodajUslov("DOK", malpromBrDok);
                                    dodajUslov("PRSID", sklaid);
                                    rs = super.findCol("promet", "ID");
                                    result = !rs.isEmpty();
                                    if (!result) {
                                        return;
                                    }
                                    prometidPU = result ? rs.getIntAtCol("ID") : 0;
                                }
                                dodajUslov("PROMETID", prometidPU);
                                dodajUslov("RBR", cursorPredracun.getIntAtCol(i, "RBR"));
                                dodajUpis("NOMENID", cursorPredracun.getIntAtCol(i, "NOMENID"));
                                if (Opcije.serija && !aReport.equalsIgnoreCase("djelimicno")) {
                                    dodajUpis("SERIJA", cursorPredracun.getStringAtCol(i, "SERIJA"));
                                }
                                dodajUpis("KOL", cursorPredracun.getDoubleAtCol(i, "KOL"));
                                dodajUpis("FAKTCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZNFAKT", cursorPredracun.getDoubleAtCol(i, "IZND"));
                                dodajUpis("RAZCEN", razcen);
                                dodajUpis("IZNRAZD", iznrazd);
                                dodajUpis("MALCEN", malcen);
                                dodajUpis("IZNMALD", iznmald);
                                dodajUpis("NABCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                                dodajUpis("IZND", cursorPredracun.getDoubleAtCol(i, "IZND"));
                                dodajUpis("POREZID", cursorPredracun.getIntAtCol(i, "POREZID"));
                                dodajUpis("PDV", cursorPredracun.getDoubleAtCol(i, "PDV"));
                                dodajUpis("IZPDV", izpdv);
                                dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                                result = insertTab("promets");
                            }

                            // ubacivanje u promet MP
                            Procedure.cenaNomen(cursorPredracun.getIntAtCol(i, "NOMENID"), sklaid, godina, "M");
                            // Retail figures for each row: nomenCen is the current retail price,
                            // or 0 for PROIZVOD "U", and VAT is taken out of the gross amount.
                            // MALCEN 12, KOL 10, cost 8 and PDV 20 give IZNMALD 120, cost 80,
                            // IZPDV 20 and margin 20; RAZCEN here is relative to the sale,
                            // 20*100/120 = 16.67. A zero price sets margin and RAZCEN to 0.
                            double nomenCen = !(cursorPredracun.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : 0;
                            double malcen = NumberUtil.round(cursorPredracun.getDoubleAtCol(i, "MALCEN"), 2);
                            double iznmald = NumberUtil.round(malcen * cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                            double nabcena = NumberUtil.round(Procedure.pom_nabavna_cena, 2);
                            double nabiznos = NumberUtil.round(nabcena * cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                            double izpdv = NumberUtil.round(malcen * cursorPredracun.getDoubleAtCol(i, "KOL") * (cursorPredracun.getDoubleAtCol(i, "PDV")) / (cursorPredracun.getDoubleAtCol(i, "PDV") + 100), 4);
                            double iznrazd = malcen != 0 ? NumberUtil.round(iznmald - nabiznos - izpdv, 2) : 0;
                            double razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / iznmald, 2) : 0;

                            // upis u promet MP
                            malpromDatumDokAvans = new java.util.Date();
                            // TRIGEMA mode replaces these with the gross-unit-price figures used
                            // for PU, with RAZCEN again relative to IZND.
                            if (opcija_trigma) {
                                malcen = NumberUtil.round((cursorPredracun.getDoubleAtCol(i, "IZNMALD") - cursorPredracun.getDoubleAtCol(i, "IZNOSRAB") + cursorPredracun.getDoubleAtCol(i, "IZPDV")) / cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                                iznmald = NumberUtil.round(malcen * cursorPredracun.getDoubleAtCol(i, "KOL"), 2);
                                izpdv = NumberUtil.round(iznmald * cursorPredracun.getDoubleAtCol(i, "PDV") / (100 + cursorPredracun.getDoubleAtCol(i, "PDV")), 2);
                                iznrazd = NumberUtil.round(iznmald - izpdv - cursorPredracun.getDoubleAtCol(i, "IZND"), 2);
                                razcen = NumberUtil.round(iznrazd * 100 / cursorPredracun.getDoubleAtCol(i, "IZND"), 3);
                                SystemOut.println("opcija trigma razcennnnnnnnnnnnnnnnnnnnnnnnnn" + razcen);
                            }
                            // Retail header keyed by sklaid1, vrprom1, malpromBrDok and PRSID 0.
                            // An AV pro-forma keeps the typed date and the source due date;
                            // otherwise date and due date are the booking moment held in
                            // malpromDatumDokAvans.
                            dodajUslov("SKLAID", sklaid1);
                            if (Opcije.viseGodina) {
                                dodajUslov("GODINA", godina);
                            }
                            dodajUslov("VRPROM", vrprom1);
                            dodajUslov("DOK", malpromBrDok);
                            dodajUslov("PRSID", 0);
                            dodajUpis("DPO", vrprom1.equalsIgnoreCase("AV") ? malpromDatumDok : malpromDatumDokAvans);
                            dodajUpis("DPOR", vrprom1.equalsIgnoreCase("AV") ? malpromDatumDok : malpromDatumDokAvans);
                            dodajUpis("VALUTA", vrprom1.equalsIgnoreCase("AV") ? cursorPredracun.getDateTimeAtCol(i, "VALUTA") : malpromDatumDokAvans);
                            dodajUpis("KOMTID", komtid);
                            dodajUpis("RACUN", cursorPredracun.getStringAtCol(i, "RACUN"));
                            dodajUpis("KNJIZENO", "N");
                            dodajUpis("SMJENA", 1);
                            dodajUpis("G_R", "R");
                            // Multilevel mode stores the collaborator from the pro-forma, the
                            // vehicle and payment method typed on this screen, and PREPORUCENA
                            // "N".
                            if (opcija_multilevel) {
                                dodajUpis("SARADNIKID", cursorPredracun.getIntAtCol(i, "SARADNIKID"));
                                dodajUpis("VOZILO", vozilo);
                                dodajUpis("KARTICA", nacinPlacanja);
                                dodajUpis("PREPORUCENA", "N");
                            }
                            dodajUpis("SIFRAP", predracid);
                            dodajUpis("BR_NAL", predracid);
                            // TRIGEMA mode copies the travel and staff columns of the pro-forma
                            // and sets KARTICA from its OPIS: "MALOPRODAJA ČEK" gives Č,
                            // "MALOPRODAJA KARTICA" gives K, "MALOPRODAJA VIRMAN" gives V, and any
                            // other text an empty value.
                            if (opcija_trigma) {
                                dodajUpis("PUTNIK", cursorPredracun.getIntAtCol(i, "PUTNIK"));
                                dodajUpis("PUTNIK1", cursorPredracun.getIntAtCol(i, "PUTNIK1"));
                                dodajUpis("KORISNIKUNEO", cursorPredracun.getIntAtCol(i, "KORISNIKUNEO"));
                                dodajUpis("KORISNIKIZDAO", cursorPredracun.getIntAtCol(i, "KORISNIKIZDAO"));
                                dodajUpis("VOZAC", cursorPredracun.getIntAtCol(i, "VOZAC"));
                                dodajUpis("TABLICA", cursorPredracun.getStringAtCol(i, "TABLICA"));
                                dodajUpis("DATUMNAR", cursorPredracun.getDateAtCol(i, "DATUMNAR"));
                                dodajUpis("VOZILO", cursorPredracun.getIntAtCol(i, "VOZILO"));
                                // nacin placanja prema opisu predracuna
                                dodajUpis("KARTICA", cursorPredracun.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA ČEK") ? "Č" : cursorPredracun.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA KARTICA") ? "K" : cursorPredracun.getStringAtCol(i, "OPIS").equalsIgnoreCase("MALOPRODAJA VIRMAN") ? "V" : "");
                            }
                            result = insertTab(avans ? "predrac" : "promet");
                            if (!result) {
                                return;
                            }
                            // As on the wholesale path, the retail header ID is found once and the
                            // opis_rez note is copied from the first row only.
                            if (prometidMP == 0) {
                                dodajUslov("SKLAID", sklaid1);
                                if (Opcije.viseGodina) {
                                    dodajUslov("GODINA", godina);
                                }
                                dodajUslov("VRPROM", vrprom1);
                                dodajUslov("DOK", malpromBrDok);
                                dodajUslov("PRSID", 0);
                                rs = super.findCol(avans ? "predrac" : "promet", "ID");
                                result = !rs.isEmpty();
                                if (!result) {
                                    return;
                                }
                                prometidMP = result ? rs.getIntAtCol("ID") : 0;

                                // OPIS ZA PREDRACUN
                                if (opcijaOpisRez && cursorPredracun.getStringAtCol(i, "NAPOMENA").trim().length() > 0) {
                                    dodajUslov("PROMETID", prometidMP);
                                    dodajUpis("OPIS", cursorPredracun.getStringAtCol(i, "NAPOMENA"));
                                    insertTab("opis_rez");
                                }
                            }
                            // Retail lines keep the pro-forma's RBR and store the figures computed
                            // above, with BOD added in multilevel mode.
                            dodajUslov(avans ? "PREDRACID" : "PROMETID", prometidMP);
                            dodajUslov("RBR", cursorPredracun.getIntAtCol(i, "RBR"));
                            dodajUpis("NOMENID", cursorPredracun.getIntAtCol(i, "NOMENID"));
                            if (Opcije.serija && !aReport.equalsIgnoreCase("djelimicno")) {
                                dodajUpis("SERIJA", cursorPredracun.getStringAtCol(i, "SERIJA"));
                            }
                            dodajUpis("KOL", cursorPredracun.getDoubleAtCol(i, "KOL"));
                            if (opcija_multilevel) {
                                dodajUpis("BOD", cursorPredracun.getDoubleAtCol(i, "BOD"));
                            }
                            dodajUpis("FAKTCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZNFAKT", cursorPredracun.getDoubleAtCol(i, "IZND"));
                            dodajUpis("RAZCEN", razcen);
                            dodajUpis("IZNRAZD", iznrazd);
                            dodajUpis("NOMENCEN", nomenCen);
                            dodajUpis("MALCEN", malcen);
                            dodajUpis("IZNMALD", iznmald);
                            dodajUpis("NABCEN", cursorPredracun.getDoubleAtCol(i, "NABCEN"));
                            dodajUpis("IZND", cursorPredracun.getDoubleAtCol(i, "IZND"));
                            dodajUpis("POREZID", cursorPredracun.getIntAtCol(i, "POREZID"));
                            dodajUpis("PDV", cursorPredracun.getDoubleAtCol(i, "PDV"));
                            dodajUpis("IZPDV", izpdv);
                            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                            result = insertTab(avans ? "predracs" : "promets");

                            //-----------------------------------------multilevel---------------------------------------------------
                            if (opcija_multilevel && veznoid != 0 && !avans) {
                                // In multilevel mode with a linked warehouse, each non-advance
                                // retail line is also moved from veznoid to sklaid through
                                // prenosnica, which receives the retail amount, VAT and price.
                                prenosnica(cursorPredracun.getIntAtCol(i, "NOMENID"), veznoid, cursorPredracun.getDoubleAtCol(i, "KOL"),
                                        iznrazd, razcen, cursorPredracun.getIntAtCol(i, "RBR"), cursorPredracun.getIntAtCol(i, "POREZID"), cursorPredracun.getDoubleAtCol(i, "PDV"), iznmald, izpdv, malcen);
                            }
                            //---------------------------------end multilevel---------------------------------------------------
                            SystemOut.println("for kraj");

                            // The source line is marked the same way as on the wholesale path.
                            if (!avans) {
                                ArrayList paramsUpdate = new ArrayList();
                                paramsUpdate.add(cursorPredracun.getIntAtCol(i, "PREDRACID"));
                                paramsUpdate.add(cursorPredracun.getIntAtCol(i, "RBR"));
                                com.pellevex.basetools.db.IzmjenaPoljaZaDokument.izmjeniPolje(malpromBrDok, "predracs", "PROIZVOD", " WHERE PREDRACID=? AND RBR=?  ", paramsUpdate);
                            }
                        }
                    } // for kraj

                    // After an invoice, AV pro-formas whose SIFRAP held this pro-forma's ID get
                    // the new document's ID instead (the retail one when retail is selected), and
                    // this pro-forma's BR_NAL is set to its own ID; both calls use predracid as
                    // their only parameter.
                    if (cursorPredracun.getRowCount() > 0 && !avans) {
                        ArrayList paramsUpdate = new ArrayList();
                        paramsUpdate.add(predracid);
                        com.pellevex.basetools.db.IzmjenaPoljaZaDokument.izmjeniPolje(radioMaloprodaja.isSelected() ? prometidMP : prometid, "predrac", "SIFRAP", " WHERE VRPROM='AV' AND SIFRAP=? ", paramsUpdate);
                        com.pellevex.basetools.db.IzmjenaPoljaZaDokument.izmjeniPolje(predracid, "predrac", "BR_NAL", " WHERE  ID=? ", paramsUpdate);
                        // Full reversal: AV pro-formas whose SIFRAP now holds the new document's
                        // ID and whose partner is komtid are read line by line and reversed by
                        // stornoAvansa into SA documents in sklaid1; dokStorno ends with the
                        // number from the last one.
                        if (stornoUsluga == 0) {
                            params = new ArrayList();
                            params.add(radioMaloprodaja.isSelected() ? prometidMP : prometid);
                            params.add(komtid);
                            String sqlAvansi = new StringBuilder().append("SELECT SKLAID,").append(Opcije.viseGodina ? "GODINA," : "").append("VRPROM,DOK,PRSID FROM  predrac WHERE SIFRAP=? AND VRPROM='AV' AND KOMTID=?").toString();
                            CursorTableModel ctmAvansi = DataCollector.vratiKursorZa(sqlAvansi, params);
                            for (int i = 0; i < ctmAvansi.getRowCount(); i++) {
                                params = new ArrayList();
                                params.add(ctmAvansi.getIntAtCol(i, "SKLAID"));
                                if (Opcije.viseGodina) {
                                    params.add(ctmAvansi.getIntAtCol(i, "GODINA"));
                                }
                                params.add("AV");
                                params.add(ctmAvansi.getIntAtCol(i, "DOK"));
                                params.add(ctmAvansi.getIntAtCol(i, "PRSID"));

                                SQL = new StringBuilder("SELECT PS.RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID,")
                                        .append(Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA, " : "")
                                        .append("PS.KOL,PS.IZNOSRAB")
                                        .append(",PS.MALCEN")
                                        .append(", P.VRPROM,P.DOK,").append(pdv_dod).append(" P.DPO,P.POSLOVNAID")
                                        .append(",PS.NABCEN")
                                        .append(",PS.IZND")
                                        .append(",PS.RAZCEN")
                                        .append(",(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,").append(opcija_multilevel ? "P.SARADNIKID,N.BOD, " : "")
                                        .append(" PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS")
                                        .append(",PS.IZNMALD")
                                        .append(",PS.IZPDV")
                                        .append(",PS.PDV")
                                        .append(",PS.AKCIZA")
                                        .append(",PS.AKC_RABAT")
                                        .append(",PS.REDRABAT").append(",P.VOZILO,P.ID AS PREDRACID ")
                                        .append(opcija_trigma ? ",P.PUTNIK, P.PUTNIK1, "
                                                + "P.KORISNIKUNEO,P.KORISNIKIZDAO,P.VOZAC,P.TABLICA,P.DATUMNAR,P.VOZILO " : "")
                                        .append(sqlOpisRez).append(" FROM predrac AS P")
                                        .append(" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID")
                                        .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                                        .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                                        .append(Opcije.verzija.equals("S") ? " LEFT OUTER JOIN obr_popdv_veza AS O ON O.OBRAZAC='PREDRACUN' AND P.VRPROM=O.VRPROM AND K.ENTITET=O.ENTITET" : "")
                                        .append(opcijaOpisRez ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
                                        .append(" WHERE P.SKLAID=? ")
                                        .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                        .append(" AND P.VRPROM=? AND").append(" P.DOK=? AND P.PRSID=? ").append(whereStavke)
                                        .append("ORDER BY DOK,RBR").toString();

                                CursorTableModel ctm = DataCollector.vratiKursorZa(SQL, params);

                                dokStorno = stornoAvansa(ctm, sklaid1, false);
                            }
                        } else {
                            // Partial reversal: one line for the chosen service worth the invoice
                            // total, built like the partial booking query but selecting the AV
                            // header by BR_NAL = predracid with LIMIT 1; the service code goes
                            // first for its ? in the nomen join.
                            params = new ArrayList();
                            params.add(stornoUsluga);
                            params.add(sklaid);
                            if (Opcije.viseGodina) {
                                params.add(godina);
                            }
                            params.add("AV");
                            params.add(predracid);
                            params.add(prs);

                            SQL = new StringBuilder("SELECT ")
                                    .append("LEAST(N.SIFRA,1) RBR,N.NAZIV,N.PROIZVOD,N.OZNAKA,N.ID AS NOMENID")
                                    .append(",(P.AVANS-P.AVANS+1)KOL")
                                    .append(",(P.AVANS-P.AVANS)IZNOSRAB")
                                    .append(",(").append(iznosw).append(") MALCEN")
                                    .append(", P.VRPROM,P.DOK,").append(pdv_dod).append(" P.DPO,P.POSLOVNAID")
                                    .append(",ROUND(").append(iznosw).append("-IF(S.VRSTA_SKLADISTA='M',ROUND(").append(iznosw).append(" * PO.PROCENAT/(100+PO.PROCENAT),4)" + ",0) ,").append(opcijaProsjecnaNabavna5Decimala ? "5" : "3").append(") NABCEN")
                                    .append(",ROUND(").append(iznosw).append("-IF(S.VRSTA_SKLADISTA='M',ROUND(").append(iznosw).append(" * PO.PROCENAT/(100+PO.PROCENAT),4)" + ",0) ,").append(2).append(") IZND")
                                    .append(",(P.AVANS-P.AVANS)RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,").append(opcija_multilevel ? "P.SARADNIKID,N.BOD, " : "")
                                    .append(" (P.AVANS-P.AVANS)IZNRAZD,(P.AVANS-P.AVANS)RABVEL,N.POREZID,P.RACUN,P.OPIS")
                                    .append(",(").append(iznosw).append(") IZNMALD")
                                    .append(",ROUND(").append(iznosw).append(" * PO.PROCENAT/(100+IF(S.VRSTA_SKLADISTA='M',PO.PROCENAT,0)),4)")
                                    .append(" IZPDV")
                                    .append(",PO.PROCENAT PDV,(P.AVANS-P.AVANS)AKCIZA,(P.AVANS-P.AVANS)AKC_RABAT,(P.AVANS-P.AVANS)REDRABAT").append(",P.VOZILO,P.ID AS PREDRACID ")
                                    .append(opcija_trigma ? ",P.PUTNIK, P.PUTNIK1, "
                                            + "P.KORISNIKUNEO,P.KORISNIKIZDAO,P.VOZAC,P.TABLICA,P.DATUMNAR,P.VOZILO " : "")
                                    .append(sqlOpisRez).append(" FROM predrac AS P")
                                    .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                                    .append(" LEFT OUTER JOIN nomen AS N ON S.SIFRAP=N.SIFRAP AND ?=N.SIFRA")
                                    .append(" LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID")
                                    .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                                    .append(Opcije.verzija.equals("S") ? " LEFT OUTER JOIN obr_popdv_veza AS O ON O.OBRAZAC='PREDRACUN' AND P.VRPROM=O.VRPROM AND K.ENTITET=O.ENTITET" : "")
                                    .append(opcijaOpisRez ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID" : "")
                                    .append(" WHERE P.SKLAID=? ")
                                    .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    .append(" AND P.VRPROM=? AND").append(" P.BR_NAL=? AND P.PRSID=? ")
                                    .append("ORDER BY RBR LIMIT 1")
                                    .toString();

                            CursorTableModel ctm = DataCollector.vratiKursorZa(SQL, params);

                            dokStorno = stornoAvansa(ctm, sklaid1, true);
                        }
                    }
                    // Dropped lines are reported once everything has been written.
                    if (neproknjizeneStavke.length() > 0) {
                        JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavještenje", JOptionPane.WARNING_MESSAGE);
                    }
                    // The frame closes and, when any line was booked, the new document opens: an
                    // advance opens its AV pro-forma; a wholesale invoice opens the SA reversal
                    // and the issue screen (the trend variant when Dodatak.trend is set); a retail
                    // one opens the SA reversal unless Procedure.ovlascenje is 9, then PrometKasa
                    // for the booking moment, in warehouse 7 or 2 under TRIGEMA and the source
                    // warehouse code otherwise.
                    this.dispose();
                    if (cursorPredracun.getRowCount() > 0) {
                        if (avans) {
                            PrometPredracun form = new PrometPredracun(application, sifraSkladista, godina, vrprom1, malpromBrDok);
                            application.showFrame(form);
                        } else {

                            // Predracun storno avansa
                            if (radioVeleprodaja.isSelected()) {
                                application.showFrame(new PrometPredracun(application, sifraSkladista, godina, "SA", dokStorno));
                                application.showFrame(Dodatak.trend() ? new PrometIzlazTrend(application, sifraSkladista, godina, vrprom1, malpromBrDok) : new PrometIzlaz(application, sifraSkladista, godina, vrprom1, malpromBrDok));
                            } else {
                                if (Procedure.ovlascenje != 9) {
                                    application.showFrame(new PrometPredracun(application, sifraSkladista, godina, "SA", dokStorno));
                                }
                                PrometKasa form = new PrometKasa(application, 1, malpromDatumDokAvans,
                                        opcija_trigma ? Opcije.verzija.equalsIgnoreCase("S") ? 7 : 2 : sifraSkladista, godina, "R", malpromBrDok, "AV");
                                application.showFrame(form);
                            }
                        }
                    }
                } else {
                    // Reached when the freshly drawn number is already used for the target key;
                    // nothing is written.
                    SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
                    SwingUtil.setFocusTo(txtMalpromBrDok, true);
                }
        }
    }

    /**
     * Writes the rows of tm as negated lines on SA pro-formas in aSklaid and returns the last SA
     * number, or 0 when tm is empty or a write fails. Rows must be ordered by DOK, since a new SA
     * number is drawn each time DOK changes, giving one SA document per source advance.
     */
    protected int stornoAvansa(CursorTableModel tm, int aSklaid, boolean djelimicnoStorno) {
        ArrayList paramsDokA = new ArrayList();
        int minDok = 0;
        // rbrw keeps counting across all SA documents written in one call instead of restarting
        // for each.
        int rbrw = 0;
        int sklaid1 = aSklaid;
        int dokw = 0;
        for (int i = 0; i < tm.getRowCount(); i++) {
            rbrw++;
            if (tm.getIntAtCol(i, "DOK") != dokw) {
                paramsDokA.clear();
                paramsDokA.add(sklaid1);
                if (Opcije.viseGodina) {
                    paramsDokA.add(godina);
                }
                paramsDokA.add("SA");
                // No text field is passed, so the number pronadji returns becomes the SA number.
                minDok = PrviSlobodanBrojListener.pronadji(Integer.valueOf(minDok), null, "PREDRAC", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDokA);
            }
            // When no number comes back, a substitute is formed from the hash of "SA" times 1000
            // plus the source DOK.
            if (minDok == 0) {
                minDok = ("SA".hashCode()) * 1000 + tm.getIntAtCol(i, "DOK");
            }
            // Declared inside the loop, so the header ID is looked up again after each row's
            // header write.
            int narudbaId = 0;
            dodajUslov("SKLAID", sklaid1);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "SA");
            dodajUslov("DOK", minDok);
            dodajUslov("PRSID", prs);
            dodajUpis("DPO", malpromDatumDok);
            dodajUpis("DPOR", malpromDatumDok);
            dodajUpis("VALUTA", malpromDatVal);
            dodajUpis("KOMTID", komtid);
            dodajUpis("POSLOVNAID", tm.getIntAtCol(i, "POSLOVNAID"));
            dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
            dodajUpis("OPIS", tm.getStringAtCol(i, "OPIS"));
            // SIFRAP links each SA header to the pro-forma being booked.
            dodajUpis("SIFRAP", predracid);
            if (opcija_trigma) {
                dodajUpis("PUTNIK", tm.getIntAtCol(i, "PUTNIK"));
                dodajUpis("PUTNIK1", tm.getIntAtCol(i, "PUTNIK1"));
                dodajUpis("KORISNIKUNEO", tm.getIntAtCol(i, "KORISNIKUNEO"));
                dodajUpis("KORISNIKIZDAO", tm.getIntAtCol(i, "KORISNIKIZDAO"));
                dodajUpis("VOZAC", tm.getIntAtCol(i, "VOZAC"));
                dodajUpis("TABLICA", tm.getStringAtCol(i, "TABLICA"));
                dodajUpis("DATUMNAR", tm.getDateAtCol(i, "DATUMNAR"));
                dodajUpis("VOZILO", tm.getIntAtCol(i, "VOZILO"));
            }
            boolean result = insertTab("predrac");
            if (!result) {
                return 0;
            }
            if (narudbaId == 0) {
                dodajUslov("SKLAID", sklaid1);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "SA");
                dodajUslov("DOK", minDok);
                dodajUslov("PRSID", prs);
                CursorTableModel rs = super.findCol("predrac", "ID");
                result = !rs.isEmpty();
                if (!result) {
                    return 0;
                }
                narudbaId = result ? rs.getIntAtCol("ID") : 0;
            }
            // The note is stored under the negated header ID, matching the P.ID = -OP.PROMETID
            // form the pro-forma queries use for opis_rez.
            if (tm.getStringAtCol(i, "OPIS").trim().length() > 0) {
                dodajUslov("PROMETID", narudbaId * -1);
                dodajUpis("OPIS1", tm.getStringAtCol(i, "OPIS"));
                result = insertTab("opis");
            }

            dodajUslov("PREDRACID", narudbaId);
            dodajUslov("RBR", rbrw);
            SystemOut.println("storno avansaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa" + rbrw);
            dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
            if (Opcije.serija && !djelimicnoStorno) {
                dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
                dodajUpis("ROK_TRAJANJA", tm.getStringAtCol(i, "ROK_TRAJANJA"));
            }
            // Quantities and amounts are negated while prices and rates are kept: KOL 2 and
            // IZNMALD 200 become -2 and -200 at the same MALCEN.
            dodajUpis("KOL", -1 * tm.getDoubleAtCol(i, "KOL"));
            dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZNFAKT", -1 * tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
            dodajUpis("IZNOSRAB", -1 * tm.getDoubleAtCol(i, "IZNOSRAB"));
            dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
            dodajUpis("IZNRAZD", -1 * tm.getDoubleAtCol(i, "IZNRAZD"));
            dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
            dodajUpis("IZNMALD", -1 * tm.getDoubleAtCol(i, "IZNMALD"));
            dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
            dodajUpis("IZND", -1 * tm.getDoubleAtCol(i, "IZND"));
            dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
            dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
            dodajUpis("IZPDV", -1 * tm.getDoubleAtCol(i, "IZPDV"));
            dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
            dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            result = insertTab("predracs");
            // dokw remembers the DOK just written so the next row with the same DOK stays on the
            // same SA document.
            dokw = tm.getIntAtCol(i, "DOK");
        }
        SystemOut.println("SA----minDok--------------" + minDok);
        return minDok;
    }

    /**
     * Records a transfer of one line from the linked warehouse veznoid to sklaid: a PI document in
     * veznoid (PRSID sklaid) at that warehouse's wholesale price, then a PU document in sklaid
     * (PRSID veznoid) at the retail values passed in. Both are numbered dok, the source pro-forma
     * number, and their headers are written and looked up on every call. The incoming iznrazd and
     * razcen are recomputed before use.
     */
    public void prenosnica(int nomenid, int veznoid, double kol, double iznrazd, double razcen, int rbr, int porezid, double pdv, double ukupno, double izpdv, double malcen) {
        SystemOut.println("PRENOSNICAA");
        // PI values: wholesale price 10 and KOL 4 give 40; cost 7 gives 28, a margin of 12 and
        // RAZCEN 12*100/28 = 42.857.
        Procedure.cenaNomen(nomenid, veznoid, godina, "V");
        double velcen = Procedure.pom_prodajna_cena;
        double iznveld = NumberUtil.round(velcen * kol, 2);
        double nabcen1 = Procedure.pom_nabavna_cena;
        double iznd1 = NumberUtil.round(nabcen1 * kol, 2);
        // With no cost the cost amount is set to the sale amount, so margin and RAZCEN become 0
        // and the division has a non-zero divisor whenever the sale amount is non-zero.
        if (iznd1 == 0) {
            iznd1 = iznveld;
        }
        iznrazd = NumberUtil.round(iznveld - iznd1, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznd1, 3);
        // upis u promet PI
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);
        dodajUpis("DPO", malpromDatumDok);
        dodajUpis("DPOR", malpromDatumDok);
        dodajUpis("VALUTA", malpromDatumDok);
        boolean result = insertTab("promet");
        int prometidPI = 0;
        if (!result) {
            return;
        }

        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", sklaid);
        CursorTableModel rs = super.findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }
        prometidPI = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPI);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen1);
        dodajUpis("IZNFAKT", iznd1);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", velcen);
        dodajUpis("IZNMALD", iznveld);
        dodajUpis("NABCEN", nabcen1);
        dodajUpis("IZND", iznd1);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");

        // upis u promet PU
        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
        // PU margin is the retail amount less VAT less the transfer value: 60 - 10 - 40 = 10 and
        // RAZCEN 10*100/40 = 25. The PU line is costed at the transfer value, with the retail
        // price and amount as MALCEN and IZNMALD.
        razcen = NumberUtil.round(iznrazd * 100 / iznveld, 3);
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);
        dodajUpis("DPO", malpromDatumDok);
        dodajUpis("DPOR", malpromDatumDok);
        dodajUpis("VALUTA", malpromDatumDok);
        dodajUpis("KNJIZENO", "N");
        result = insertTab("promet");
        int prometidPU = 0;
        if (!result) {
            return;
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", veznoid);
        rs = super.findCol("promet", "ID");
        result = !rs.isEmpty();
        if (!result) {
            return;
        }
        prometidPU = result ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPU);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", velcen);
        dodajUpis("IZNFAKT", iznveld);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", malcen);
        dodajUpis("IZNMALD", ukupno);
        dodajUpis("NABCEN", velcen);
        dodajUpis("IZND", iznveld);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("IZPDV", izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        result = insertTab("promets");
    }

    /**
     * Records a price change for one booked line as an NI document in sklaid dated dpo: KOL 5
     * going from 10 to 12 gives MALCEN 2 and IZNMALD and IZND 10, with VAT fields 0. Returns false
     * only when the NI header cannot be written; equal prices or KOL 0 write nothing and return
     * true.
     */
    protected boolean automatskaNivelacija(int aRbr, int aNomenid, double aStara, double aMalcen,
            double aKol, int aPorezid) {
        Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
        double ni_stara = aStara;

        SystemOut.println("nivelacije--------1" + vrprom);
        if (!(aMalcen == ni_stara) && aKol != 0) {

            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;
            int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "IZ");
            dodajUslov("DOK", malpromBrDok);
            dodajUslov("PRSID", prs);
            CursorTableModel rs = super.findCol("promet", "NI_DOK");
            // An NI number already stored as NI_DOK on the booked IZ header with DOK malpromBrDok is reused, so
            // all lines of one booking share one NI document. Otherwise a new free NI number is
            // taken and also shown in txtNI_Dok.
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                ArrayList paramsDok = new ArrayList();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");
                ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(Integer.valueOf(0), txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
            }
            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

            double ni_izpdv = 0;
            double ni_pdv = 0;
            SystemOut.println("nivelacije--------2" + vrprom);
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            // When dpo is null the header date is parsed from the text "01.01.0001".
            dodajUpis("DPO", dpo == null ? Util.strToDate("01.01.0001") : dpo);
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            // The NI header ID is read back by its key so the line can be attached to it.
            rs = super.findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");

            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", aRbr);
            dodajUpis("NOMENID", aNomenid);
            dodajUpis("KOL", ni_kol);
            // STARA holds the old price and NABCEN the new one, while MALCEN and the two amounts
            // carry only the difference.
            dodajUpis("STARA", ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", aPorezid);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);

            result = insertTab("promets");
            // A newly allocated number is written to NI_DOK on the booked IZ header (IZ,
            // malpromBrDok, prs) for the next line to find.
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", sklaid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "IZ");
                dodajUslov("DOK", malpromBrDok);
                dodajUslov("PRSID", prs);
                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");
            }
        }
        return true;
    } // end automatskaNivelacija
} // end class
