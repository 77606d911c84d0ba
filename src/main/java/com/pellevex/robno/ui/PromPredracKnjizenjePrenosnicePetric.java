/*
 * Books a reservation as stock movement documents in promet and promets. The reservation is a
 * predrac header with its predracs lines. The constructor works out the warehouse, customer and
 * vehicle shown for the given movement kind. onShow loads the lines into the in-memory table
 * pom_kartica through SQL_LIST, and unosIspravanDo checks each field as focus leaves it; the user
 * can change a line's quantity and price, but only in that table. printPressed prints the lines,
 * removes one, or books them: kinds IZ and PK become one outgoing document, and every other kind
 * becomes a PI and PU pair under one number, after which the frame closes and opens the new
 * document. The booking number dokumentPrometa is assigned only when the Rbr field passes its
 * check, and every lookup and insert depends on the dodajUslov and dodajUpis calls made just
 * before it.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.Logovi;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The constructor, onShow, the focus checks and printPressed pass data to each other only through
 * the instance fields below, so whichever method last wrote a field decides what printing and
 * booking use.
 */
public class PromPredracKnjizenjePrenosnicePetric extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1;

    /**
     * The ten quoted aliases are the columns the user sees; the upper-case ones repeat much of the
     * same data, are hidden by configureTable and are read by booking. Placeholders bind in this
     * order: price-list warehouse for C, warehouse for SL (read back as SLAGER), warehouse for L
     * (shown as Lager VP and LAGER), reservation warehouse, GODINA only when Opcije.viseGodina,
     * then VRPROM and DOK. Both options are read once when the instance is built. ORDER BY RBR
     * keeps the last row the highest line number.
     */
    private String SQL_LIST =
            "SELECT " +
            "   PS.RBR AS 'Rbr', N.SIFRA AS 'Artikal', N.NAZIV AS 'Naziv artikla', PS.KOL AS 'Kolicina', " +
            "   (L.KOLUL-L.KOLIZ) AS 'Lager VP', PS.NABCEN AS 'Nab. cijena', PS.MALCEN AS 'VP Cijena', " +
            "   ROUND((PS.MALCEN * PS.KOL), 2) AS 'VP Iznos', ROUND(COALESCE(C.PRODCENA,0), 2) 'MP Cijena', " +
            "   ROUND((COALESCE(C.PRODCENA,0) * PS.KOL), 2)  AS 'MP Iznos', " +
            (Opcije.serija ? "PS.SERIJA AS SERIJA,PS.ROK_TRAJANJA, " : "") +
            "   (S.SIFRA)SIFRAS,PS.RBR,PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK,(P.DOK)BROJ_RACUNA,"
            + " P.DPO,P.DPOR,P.VALUTA,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(N.SIFRA)SIFRAN,(N.NAZIV)NAZIV_ARTIKLA,N.JM,"
            + " PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO, "
            + " 0.01 AS UPOREDJIVANJE, N.OZNAKA, N.PROIZVOD, P.SKLAID, PS.NOMENID, (L.KOLUL-L.KOLIZ) AS LAGER,(SL.KOLUL-SL.KOLIZ) AS SLAGER "
            + " FROM predracs AS PS "
            + " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
            + " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=? AND C.NOMENID=PS.NOMENID "
            + " LEFT OUTER JOIN lager AS SL ON SL.SKLAID=? AND SL.NOMENID=PS.NOMENID "
            + " LEFT OUTER JOIN lager AS L ON L.SKLAID=? AND L.NOMENID=PS.NOMENID "
            + " WHERE P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND P.VRPROM=? AND P.DOK=? ORDER BY PS.RBR";

    /**
     * Codes named sifra* are typed in or passed in, while skladisteId and skladistePrenosnoid are
     * row ids from skla. A value of 0 means not found or not set yet. dokumentPrometa stays 0
     * until the Rbr field passes its check.
     */
    private int skladistePrenosnoid = 0, sifraSkladistaVp = 0, skladisteId = 0, sifraSkladistaMp = 0, komtId = 0,
            dokumentRezervacije = 0, sifraSklaPorucilac = 0, dokumentPrometa = 0, rbr = 0, godina = 0, sifraArtikla = 0,
            vozilo = 0;
    /**
     * vrstaPrsSkladista is the VRSTA_SKLADISTA of the aSifras warehouse and vrstaSkladistaMp that
     * of the warehouse typed in txtSkladiste; a value of "P" in either switches the pricing path
     * in onShow and booking.
     */
    private String sifraSkladistaVpNatpis = "", nazivSkladistaMp = "", mjestoSkladistaMp = "", vrstaSkladistaMp = "",
            vrstaPrsSkladista = "", komtNaziv = "", vrstaPromjeneRezervacije = "", vrstaPrometa = "",
            vrstaPrometaNatpis = "", sifraSklaNatpis = "", nazivArtikla = "";
    /**
     * Document date, re-parsed by saEkrana from txtDatumPrenosnice on every check; unosIspravanDo
     * refuses to go past the date when it is null.
     */
    private Date datum = null;
    /**
     * Values of the line being edited. saEkrana fills kolicina and mpCijena from the fields, while
     * the Kolicina check and onItemSelect fill all four from the matching table row.
     */
    private double kolicina = 0, nabavnaCijena = 0, vpCijena = 0, mpCijena = 0;
    /**
     * Comes from the caller. Together with Procedure.pdv_preduzeca it decides whether VAT is taken
     * out of the PI amount, and whether that VAT is also subtracted from the PI margin.
     */
    private Boolean maloprodaja = false;
    /**
     * Result of the latest search of pom_kartica for rbr; it is reset before every search.
     */
    boolean stavkaPronadjena = false;
    /**
     * Sum of KOL over the lines onShow keeps. A negative total makes printPressed use POVRAT in
     * the report title and confirmations, otherwise NARUDŽBA; lines of KOL -2 and -1 sum to -3, so
     * POVRAT.
     */
    private double kolicinaPovrat = 0;

    /**
     * Only txtSkladiste, txtDatumPrenosnice, txtRbr, txtKolicina, txtMpCijena and txtRadiFokusa
     * are editable; every other field is a display that code fills.
     */
    private JTextField txtSifraPrenosno, txtSifraPrenosnoNatpis,
            txtVrprom, txtVrpromNatpis, txtSkladiste, txtSkladisteNatpis, txtDok, txtDatumPrenosnice,
            txtKomitent, txtKomitentNaziv, txtVozilo, txtVoziloNaziv, txtRbr, txtSifraArtikla, txtNazivArtikla, txtJmArtikla,
            txtKolicina, txtNabavnaCijena, txtVpCijena, txtMpCijena, txtRadiFokusa;
    /**
     * Created in layoutComponentsSaldo with an empty report name, which is what sends printPressed
     * down the booking path.
     */
    private JButton btnKnjizenje;

    /**
     * Reservation lines as onShow loaded them. Removals, repricing and edits change only this
     * model; printing, booking and the visible table all read it, so nothing reaches the database
     * before booking.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    /**
     * aSifras, aVrprom, aDok, aGodina and aDpo identify the reservation and its date, and
     * aPomVrsta picks the movement kind. aSifrak is read as an ordering warehouse code for kind PU
     * and as a customer code for any other kind.
     */
    public PromPredracKnjizenjePrenosnicePetric(Application aApp, int aSifras, int aGodina,
            String aVrprom, int aDok, int aPrs, Date aDpo, Date aValuta, String aRacun, int aSifrak, int aBrojDana, Boolean aMaloprodaja, String aPomVrsta) {
        super(aApp);
        setTitle("Knjiženje rezervacija");

        SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAA: " + aSifras);
        SystemOut.println("VRSTAAAAAAAAAAAAAAAAAAAAAAAAA: " + aVrprom);
        SystemOut.println("POOOOOM VRSTAAAAAAAAAAAAAAAAAAAAAAAAA: " + aPomVrsta);
        SystemOut.println("SIFRA KOMITEEEEENTAAAAAAAAAAAAAAAAAAA: " + aSifrak);

        // sifraSkladistaVp keeps aSifras for the life of the frame. It is the transfer warehouse
        // for PU and the main warehouse otherwise, and onShow and printing read it again.
        sifraSkladistaVp = aSifras;
        vrstaPromjeneRezervacije = aVrprom;
        vrstaPrometa = aPomVrsta;
        godina = aGodina;
        dokumentRezervacije = aDok;
        datum = aDpo;
        sifraSklaPorucilac = aSifrak;
        maloprodaja = aMaloprodaja;

        // The same rs holds each lookup in turn, so each result is read completely before the next
        // readTab replaces it.
        CursorTableModel rs;
        // For PU the PI document is later booked on the aSifras warehouse and the PU document on
        // the aSifrak warehouse. So aSifrak fills the main warehouse field and supplies the
        // vehicle, aSifras fills the transfer field, and no customer is shown.
        if (vrstaPrometa.equalsIgnoreCase("PU")) {
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifraSklaPorucilac);
            rs = this.readTab("skla");
            // An empty result gives id 0, an empty name and vehicle 0 instead of an error; every
            // lookup in this class falls back the same way.
            skladisteId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            sifraSklaNatpis = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
            vozilo = (!rs.isEmpty() ? rs.getIntAtCol("VOZILO") : 0);

            txtSkladiste.setText(sifraSklaPorucilac + "");
            txtSkladisteNatpis.setText(sifraSklaNatpis + "");

            // The vehicle code stored on the warehouse row is looked up in vozila by SIFRA alone,
            // without the company condition used for skla; the same code is later written to both
            // the PI and PU headers.
            this.dodajUslov("SIFRA", vozilo);
            rs = this.readTab("vozila");
            String voziloNaziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");

            txtVozilo.setText(vozilo + "");
            txtVoziloNaziv.setText(voziloNaziv + "");

            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifraSkladistaVp);
            rs = this.readTab("skla");
            skladistePrenosnoid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            sifraSkladistaVpNatpis = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
            txtSifraPrenosno.setText(sifraSkladistaVp + "");
            txtSifraPrenosnoNatpis.setText(sifraSkladistaVpNatpis);

            // komtId stays 0 here; only the IZ/PK booking writes KOMTID, and kind PU never takes
            // that path.
            komtId = 0;
            komtNaziv = "";
            txtKomitent.setText("0");
            txtKomitentNaziv.setText(komtNaziv + "");

        } else {
            // Otherwise aSifras is itself the main warehouse, the transfer warehouse id is 0, and
            // aSifrak is looked up as a customer in komt.
            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", sifraSkladistaVp);
            rs = this.readTab("skla");
            skladisteId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            sifraSklaNatpis = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
            txtSkladiste.setText(sifraSkladistaVp + "");
            txtSkladisteNatpis.setText(sifraSklaNatpis + "");

            skladistePrenosnoid = 0;
            sifraSkladistaVpNatpis = "";
            txtSifraPrenosno.setText("0");
            txtSifraPrenosnoNatpis.setText(sifraSkladistaVpNatpis);

            this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            this.dodajUslov("SIFRA", aSifrak);
            rs = this.readTab("komt");
            komtId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            komtNaziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
            txtKomitent.setText(aSifrak + "");
            txtKomitentNaziv.setText(komtNaziv + "");
        }

        // The kind's name is looked up in vrsta by the movement kind aPomVrsta, not by the
        // reservation kind aVrprom.
        this.dodajUslov("VRSTA", vrstaPrometa);
        rs = this.readTab("vrsta");
        vrstaPrometaNatpis = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        txtVrprom.setText(vrstaPrometa);
        txtVrpromNatpis.setText(vrstaPrometaNatpis + "");

        // The date is only shown here; saEkrana reads it back from the field, so the user can
        // change it before booking.
        txtDatumPrenosnice.setText(Util.formatDate(datum));

        SwingUtil.setFocusTo(txtRbr, true);

        // onShow must run before configureTable, which does nothing until pom_kartica has columns.
        // In this first call saEkrana has not run yet, so sifraSkladistaMp is still 0: onShow
        // skips the stock filter and repricing and only sums kolicinaPovrat.
        onShow();
        configureTable();

        // Both buttons are inserted at index 0, so the print button, added second, ends up ahead
        // of the remove button. Their report names are the strings printPressed compares to choose
        // printing or removing a line. When Opcije.izgled is 1.0 they are icon buttons themed by
        // the BOJA_POZADINE option; otherwise they are text buttons.
        pnlButtons.add(Opcije.izgled == 1.0 ? createButton(
                new IzvStampaPodatakaAction(this, "", "IzvRezervacijeBrisanje",
                        ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje.png"),
                        "Štampa rezervacije"),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_brisanje_over.png"))
                : createButton(new IzvStampaPodatakaAction(this, "Brisanje stavke", "IzvRezervacijeBrisanje")), 0);
        pnlButtons.add(Opcije.izgled == 1.0 ? createButton(
                new IzvStampaPodatakaAction(this, "", "IzvRezervacijeOtpremnicaPetric",
                        ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stampa.png"),
                        "Štampa rezervacije"),
                ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_stampa_over.png"))
                : createButton(new IzvStampaPodatakaAction(this, "Štampa rezervacije", "IzvRezervacijeOtpremnicaPetric")), 0);

        pack();
    }

    /**
     * Every editable field gets a ProveraUnosaListener on this frame, and unosIspravanDo branches
     * on which of these fields it is handed.
     */
    protected void initComponents() {
        txtSkladiste = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSkladiste.setDocument(new NumberDocument(3));
        txtSkladiste.addFocusListener(new ProveraUnosaListener(this));

        txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(170);
        // Only the warehouse field has a browse key listener and a name lookup. The lookup is
        // given table SKLA with columns SIFRA and NAZIV and the display field txtSkladisteNatpis,
        // and reacts to focus changes.
        txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
        txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));

        // Kind, transfer warehouse, document number, customer and vehicle are set by the
        // constructor and the Rbr check, never typed.
        txtVrprom = SwingUtil.createReadOnlyTextField(30);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(120);

        txtSifraPrenosno = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtSifraPrenosnoNatpis = SwingUtil.createReadOnlyTextField(150);

        txtDok = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

        txtDatumPrenosnice = SwingUtil.createSelectAllTextField(80, true);
        txtDatumPrenosnice.setDocument(new DateDocument());
        txtDatumPrenosnice.addFocusListener(new ProveraUnosaListener(this));

        txtKomitent = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtKomitentNaziv = SwingUtil.createReadOnlyTextField(150);

        txtVozilo = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtVoziloNaziv = SwingUtil.createReadOnlyTextField(150);

        txtRbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(11));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtSifraArtikla = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

        txtNazivArtikla = SwingUtil.createReadOnlyTextField(200);
        txtJmArtikla = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);

        txtKolicina = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtKolicina.setDocument(new NumberDocument(11, 3));
        txtKolicina.addFocusListener(new ProveraUnosaListener(this));

        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

        txtVpCijena = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

        txtMpCijena = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtMpCijena.setDocument(new NumberDocument(11, 3));
        txtMpCijena.addFocusListener(new ProveraUnosaListener(this));

        // With width 0 the field is hard to see but can still take focus; its check in
        // unosIspravanDo writes the edited quantity and price back into the table.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * Lines are removed through printPressed with report IzvRezervacijeBrisanje, not through this
     * method.
     */
    public boolean brisanje() {
        return false;
    }

    @Override
    public boolean citanje() {
        return false;
    }

    @Override
    public void saEkrana() {
        sifraSkladistaMp = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(), 0.00);
        mpCijena = NumberUtil.strToDoubleDef(txtMpCijena.getText().trim(), 0.00);
        datum = Util.strToDate(txtDatumPrenosnice.getText().trim());

        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifraSkladistaMp);
        CursorTableModel rs = this.readTab("skla");
        skladisteId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        vrstaSkladistaMp = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
        nazivSkladistaMp = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        mjestoSkladistaMp = (!rs.isEmpty() ? rs.getStringAtCol("MJESTO") : "");
    }

    @Override
    public void onShow() {

        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifraSkladistaVp);
        CursorTableModel rs_skla = this.readTab("skla");
        vrstaPrsSkladista = (!rs_skla.isEmpty() ? rs_skla.getStringAtCol("VRSTA_SKLADISTA") : "");

        ArrayList<Object> params = new ArrayList<>();
        // For PU, price and SL stock come from the main warehouse, while Lager VP and the header
        // both use the transfer warehouse. For any other kind, C and SL are bound to id 0 and both
        // remaining warehouse placeholders to the main warehouse. The order must match SQL_LIST.
        if (vrstaPrometa.equalsIgnoreCase("PU")) {
            params.add(skladisteId);
            params.add(skladisteId);
            params.add(skladistePrenosnoid);
            params.add(skladistePrenosnoid);
        } else {
            params.add(0);
            params.add(0);
            params.add(skladisteId);
            params.add(skladisteId);
        }

        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrstaPromjeneRezervacije);
        params.add(dokumentRezervacije);
        pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);

        String neproknjizeneStavke = "";
        kolicinaPovrat = 0;
        // Filtering runs only once a warehouse code has been taken from the screen. Rows are
        // walked from last to first, so removeRow(i) only shifts rows that were already visited.
        if (!pom_kartica.isEmpty() && sifraSkladistaMp != 0) {
            for (int i = (pom_kartica.getRowCount() - 1); i >= 0; i--) {
                // The stock row is keyed by the line's own SKLAID, which is the reservation's
                // warehouse, together with its article and, when enabled, the year.
                this.dodajUslov("SKLAID", pom_kartica.getIntAtCol(i, "SKLAID"));
                if (Opcije.viseGodina) {
                    this.dodajUslov("GODINA", godina);
                }
                this.dodajUslov("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs = this.readTab("lager");
                boolean result = !rs.isEmpty();
                double lager_kolul = result ? rs.getDoubleAtCol("KOLUL") : 0;
                double lager_koliz = result ? rs.getDoubleAtCol("KOLIZ") : 0;
                // lager_kolrez is fixed at 0, so the available quantity is KOLUL minus KOLIZ.
                double lager_kolrez = 0;
                SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));
                SystemOut.println("Kolicina rezervacije " + pom_kartica.getDoubleAtCol(i, "Kolicina"));
                // A line is dropped when all of these hold: its OZNAKA is not "-", available stock
                // is below its quantity, Opcije.zal_plus is on, and PROIZVOD is not "U". With
                // KOLUL 10 and KOLIZ 7, 3 are available, so a line of 5 is dropped and listed by
                // Rbr, code and name.
                if (!pom_kartica.getStringAtCol(i, "OZNAKA").equals("-") && ((lager_kolul - lager_koliz - lager_kolrez) < pom_kartica.getDoubleAtCol(i, "Kolicina"))
                        && (Opcije.zal_plus && !pom_kartica.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U"))) {
                    if (neproknjizeneStavke.length() == 0) {
                        neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
                    }
                    neproknjizeneStavke += pom_kartica.getStringAtCol(i, "Rbr") + ": " + pom_kartica.getStringAtCol(i, "Artikal") + " "
                            + pom_kartica.getStringAtCol(i, "Naziv artikla") + "\n";
                    pom_kartica.removeRow(i);
                    SystemOut.println("UKLOOOOOOOOOOOOOOOOOOOOOOOOOONIO: red: " + i);
                    // continue keeps a dropped line out of kolicinaPovrat.
                    continue;
                }

                // For a type P warehouse, every price column, shown and hidden, is replaced by an
                // average unit price derived from the current selling price. Quantity 3 at 1.2345
                // gives an amount of 3.70 after rounding to 2 places, and a unit price of 3.70 / 3
                // = 1.233 after rounding to 3.
                if (vrstaPrsSkladista.equals("P")) {

                    // The price is read from the static Procedure.pom_prodajna_cena right after
                    // cenaNomen, before any later call can change it.
                    Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, vrstaPrsSkladista);
                    double velcenw = Procedure.pom_prodajna_cena;
                    double narucenaKolicina = pom_kartica.getDoubleAtCol(i, "Kolicina");
                    double prodajniIznos = NumberUtil.round(narucenaKolicina * velcenw, 2);
                    double prosjecnaCijena = NumberUtil.round(prodajniIznos / narucenaKolicina, 3);

                    pom_kartica.setValueAt(prosjecnaCijena, i, "Nab. cijena");
                    pom_kartica.setValueAt(prosjecnaCijena, i, "VP Cijena");
                    pom_kartica.setValueAt(prodajniIznos, i, "VP Iznos");
                    pom_kartica.setValueAt(prosjecnaCijena, i, "MP Cijena");
                    pom_kartica.setValueAt(prodajniIznos, i, "MP Iznos");

                    pom_kartica.setValueAt(prosjecnaCijena, i, "NABCEN");
                    pom_kartica.setValueAt(prodajniIznos, i, "IZND");
                    pom_kartica.setValueAt(prosjecnaCijena, i, "MALCEN");
                    pom_kartica.setValueAt(prodajniIznos, i, "IZNMALD");
                }

                // The hidden KOL column holds the same PS.KOL as Kolicina at load time.
                kolicinaPovrat += pom_kartica.getDoubleAtCol(i, "KOL");
            }
            if (neproknjizeneStavke.length() > 0) {
                JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavještenje", JOptionPane.WARNING_MESSAGE);
            }
        }
        // Without a warehouse code, every loaded line is kept and only its KOL is summed.
        if (!pom_kartica.isEmpty() && sifraSkladistaMp == 0) {
            for (int i = (pom_kartica.getRowCount() - 1); i >= 0; i--) {
                kolicinaPovrat += pom_kartica.getDoubleAtCol(i, "KOL");
            }
            return;
        }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Leaving the warehouse field is always accepted; it only resets quantity and price to 0,
        // both in the instance and in the fields.
        if (aControl == txtSkladiste) {
            mpCijena = 0.00;
            kolicina = 0;
            txtKolicina.setText(kolicina + "");
            txtMpCijena.setText(mpCijena + "");
            return true;
        }
        saEkrana();
        if (sifraSkladistaMp == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return false;
        }

        this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        this.dodajUslov("SIFRA", sifraSkladistaMp);
        CursorTableModel rs = this.readTab("skla");
        skladisteId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

        // For PU the typed warehouse must be of type M or P. Any other type is refused, including
        // the empty type of an unknown code.
        if ((vrstaPrometa.equalsIgnoreCase("PU") && (!vrstaSkladistaMp.equalsIgnoreCase("M") && !vrstaSkladistaMp.equalsIgnoreCase("P")))) {
            SwingUtil.prikaziNeispravanUnos(this, "Birano skladište mora biti maloprodaja ili prosječno!");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return false;
        }
        // A zero price makes configureTable run again on the current pom_kartica.
        if (mpCijena == 0) {
            configureTable();
        }
        // The date field needs only the warehouse checks; every field after it also needs a parsed
        // date.
        if (aControl == txtDatumPrenosnice) {
            return true;
        }
        if (datum == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum prenosnice.");
            SwingUtil.setFocusTo(txtDatumPrenosnice, true);
            return false;
        }
        if (aControl == txtRbr) {
            //dijelimo program na PU i ostale dokumente

            if (vrstaPrometa.equalsIgnoreCase("PU")) {
                // The header is looked up under the same warehouse onShow bound to P.SKLAID: the
                // transfer warehouse for PU, the main warehouse otherwise.
                this.dodajUslov("SKLAID", skladistePrenosnoid);
            } else {
                this.dodajUslov("SKLAID", skladisteId);
            }

            if (Opcije.viseGodina) {
                this.dodajUslov("GODINA", godina);
            }
            this.dodajUslov("VRPROM", vrstaPromjeneRezervacije);
            this.dodajUslov("DOK", dokumentRezervacije);
            CursorTableModel rs1 = this.readTab("predrac");
            SystemOut.println("skladistePrenosnoid: " + skladisteId + "  GODINA: " + godina + "  VRPROM: " + vrstaPromjeneRezervacije + "  DOK: " + dokumentRezervacije);
            // When no header is found the message is shown, dokumentPrometa keeps its previous
            // value, and the branch still goes on to return true.
            if (rs1.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje!");
                SwingUtil.setFocusTo(txtRbr, true);
            } else {
                SystemOut.println("GODINA: " + godina + "  SKLADISTE ID: " + skladisteId + "  VRPROM: " + vrstaPrometa + "  PRS ID: " + skladistePrenosnoid);
                // The number returned here is the one booking writes. It is keyed by year, main
                // warehouse, movement kind and transfer warehouse, and printPressed stops if
                // promet already has that number or if it is 0.
                dokumentPrometa = Procedure.prviSlobodanBroj(godina, skladisteId, vrstaPrometa, skladistePrenosnoid);
                txtDok.setText(dokumentPrometa + "");
            }

            // Rows are ordered by RBR, so the last row's column 0 (Rbr) proposes the highest
            // remaining line number; an empty table proposes 1.
            if (pom_kartica.getRowCount() != 0) {
                txtRbr.setText(Integer.valueOf(pom_kartica.getValueAt(pom_kartica.getRowCount() - 1, 0).toString()) + "");
            } else {
                txtRbr.setText("1" + "");
            }

            // rbr is read again because the field text was just replaced.
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            // The quantity of the line entered before is cleared, so it is not kept for this one.
            txtKolicina.setText("");
            txtRbr.selectAll();
            return true;
        }
        // Every field after Rbr needs a line number.
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj stavke!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // Loads the chosen line into the entry fields. A typed quantity is kept; a blank one
        // shows the line's current quantity.
        if (aControl == txtKolicina) {

            SystemOut.println("KOOOOOOOOOOOOOOOOOOOOOOOOOOOOLICINA: " + pom_kartica.getRowCount());
            // unesenaKolicina keeps what saEkrana parsed before the loop overwrites kolicina. A
            // line of 5 with 3 typed shows 3; a blank field, parsed as 0, shows 5, and so does a
            // typed 0.
            double unesenaKolicina = kolicina;
            stavkaPronadjena = false;
            // The search stops at the first row whose Rbr equals rbr; a number not in the table
            // fails and sends focus back to Rbr.
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                SystemOut.println("KOOOOOOOOOOOOOOOOOOOOOOOOOOOOLICINA FOR 1: ");
                if (pom_kartica.getIntAtCol(i, "Rbr") == rbr) {
                    SystemOut.println("KOOOOOOOOOOOOOOOOOOOOOOOOOOOOLICINA RBR 2: " + rbr);
                    stavkaPronadjena = true;
                    sifraArtikla = pom_kartica.getIntAtCol(i, "Artikal");
                    nazivArtikla = pom_kartica.getStringAtCol(i, "Naziv artikla");
                    kolicina = pom_kartica.getDoubleAtCol(i, "Kolicina");
                    nabavnaCijena = pom_kartica.getDoubleAtCol(i, "Nab. cijena");
                    vpCijena = pom_kartica.getDoubleAtCol(i, "VP Cijena");
                    mpCijena = pom_kartica.getDoubleAtCol(i, "MP Cijena");
                    break;
                }
            }
            if (!stavkaPronadjena) {
                SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste nepostojeci redni broj stavke!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }
            if (unesenaKolicina != 0) {
                kolicina = unesenaKolicina;
            }
            SystemOut.println("KOOOOOOOOOOOOOOOOOOOOOOOOOOOOLICINA RBR 3: " + kolicina);

            txtSifraArtikla.setText(stavkaPronadjena ? sifraArtikla + "" : "");
            txtNazivArtikla.setText(stavkaPronadjena ? nazivArtikla : "");
            txtKolicina.setText(stavkaPronadjena ? kolicina + "" : "");
            txtNabavnaCijena.setText(stavkaPronadjena ? nabavnaCijena + "" : "");
            txtVpCijena.setText(stavkaPronadjena ? vpCijena + "" : "");
            txtMpCijena.setText(stavkaPronadjena ? mpCijena + "" : "");

            txtKolicina.selectAll();
            txtMpCijena.selectAll();
            return true;
        }
        if (aControl == txtMpCijena) {
            // kolicina is what saEkrana just parsed from the quantity field, so a blank or zero
            // quantity blocks leaving the price field.
            if (kolicina == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
                SwingUtil.setFocusTo(txtKolicina, true);
                return false;
            }
            txtMpCijena.selectAll();
            return true;
        }
        // Writes the edited values into each row whose column 0 equals rbr. Kolicina and KOL both
        // get the quantity, so the display and booking agree. MP Iznos gets the unrounded product,
        // for example 4 × 2.5 = 10.0. VP and purchase columns keep their loaded values.
        if (aControl == txtRadiFokusa) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, 0) == rbr) {
                    // A changed price is refused while that row's SLAGER is above 0; an unchanged
                    // price skips this check.
                    if (mpCijena != pom_kartica.getDoubleAtCol(i, "MP Cijena")) {
                        if (pom_kartica.getDoubleAtCol(i, "SLAGER") > 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Na skladištu postoji lager biranog artikla, promijenite cijenu nivelacijom!");
                            SwingUtil.setFocusTo(txtRbr, true);
                            return false;
                        }
                    }
                    pom_kartica.setValueAt(kolicina, i, "Kolicina");
                    pom_kartica.setValueAt(kolicina, i, "KOL");
                    pom_kartica.setValueAt(mpCijena, i, "MP Cijena");
                    pom_kartica.setValueAt(mpCijena * kolicina, i, "MP Iznos");
                }
            }
            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }

        return true;
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Header ids found after inserting; 0 means not looked up yet, so each id is read once and
        // then reused for every line.
        int predracunId = 0, prometidPI = 0, prometidPU = 0, prometid = 0;
        if (!unosIspravanDo(aControl)) {
            return;
        }
        String narudzbaPovrat = "";
        boolean potvrda;

        if (kolicinaPovrat < 0) {
            narudzbaPovrat = "POVRAT";
        } else {
            narudzbaPovrat = "NARUDŽBA";
        }
        // Printing uses pom_kartica as it stands, with removals and edits, and takes the ordering
        // warehouse's name and place from the saEkrana call just before. The title is added only
        // after the print dialog is confirmed.
        if (aReport.equalsIgnoreCase("IzvRezervacijeOtpremnicaPetric")) {
            this.saEkrana();
            paramsMap = new HashMap<>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
            paramsMap.put("sifra_skladista", sifraSkladistaVp);
            paramsMap.put("naziv_skladista", sifraSkladistaVpNatpis);
            paramsMap.put("adresa_skladista", "");
            paramsMap.put("mjesto_skladista", "");
            paramsMap.put("sifra_porucilac", sifraSkladistaMp);
            paramsMap.put("naziv_porucilac", nazivSkladistaMp);
            paramsMap.put("mjesto_porucilac", mjestoSkladistaMp);
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
            if (sd.execute()) {
                paramsMap.put("izv_naslov", narudzbaPovrat);
                new PokreniReport(aReport, pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
            }
            return;
        }
        if (aReport.equalsIgnoreCase("IzvRezervacijeBrisanje")) {
            this.saEkrana();
            // Removal asks about the rbr from the latest check and changes only pom_kartica; the
            // reservation in the database stays as it was.
            potvrda = SwingUtil.brisanjePotvrdjeno(this, narudzbaPovrat + " - Dali želite brisanje reda broj: " + rbr);
            if (!potvrda) {
                return;
            } else {

                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    if (pom_kartica.getIntAtCol(i, "Rbr") == rbr) {
                        pom_kartica.removeRow(i);

                    }

                }
                configureTable();
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
        }

        // Booking needs at least one line and the user's confirmation.
        if (pom_kartica.getRowCount() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji nijedna stavka za knjiženje.");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }
        potvrda = SwingUtil.upozorenjePotvrdjeno(this, narudzbaPovrat + " - Dali želite knjiženje?");
        if (!potvrda) {
            return;
        }
        // Outside PU the transfer id is 0, so this check stops booking only when the main
        // warehouse id is also 0, as happens for an unknown code.
        if (skladisteId == skladistePrenosnoid) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište.");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return;
        }
        // Same header lookup as the Rbr check; its ID is used by the RZ update after booking.
        if (vrstaPrometa.equalsIgnoreCase("PU")) {
            this.dodajUslov("SKLAID", skladistePrenosnoid);
        } else {
            this.dodajUslov("SKLAID", skladisteId);
        }

        if (Opcije.viseGodina) {
            this.dodajUslov("GODINA", godina);
        }
        this.dodajUslov("VRPROM", vrstaPromjeneRezervacije);
        this.dodajUslov("DOK", dokumentRezervacije);
        CursorTableModel rs = this.readTab("predrac");
        predracunId = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
        // Without the header, booking stops unless Opcije.pu_nabcen is set; in that case
        // predracunId stays 0 and booking goes on.
        if (rs.isEmpty() && !Opcije.pu_nabcen) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje !");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return;
        } else {
            // An existing promet header with the same warehouse, year, kind, number and transfer
            // warehouse means this number is taken, so nothing is written.
            this.dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                this.dodajUslov("GODINA", godina);
            }
            this.dodajUslov("VRPROM", vrstaPrometa);
            this.dodajUslov("DOK", dokumentPrometa);
            this.dodajUslov("PRSID", skladistePrenosnoid);
            rs = this.readTab("promet");
            if (!rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji dokument sa istim brojem!");
                SwingUtil.setFocusTo(txtSkladiste, true);
                return;
            }
            // A dokumentPrometa of 0 means the Rbr check never assigned a number. The attempt is
            // written to the log with its keys, and booking stops.
            if (dokumentPrometa == 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm:ss");
                Date vrijemeGreske = new Date();
                Logovi.writeLog("Broj dokumenta nula. Vrijeme: " + formatter.format(vrijemeGreske) + " skladisteId: " + skladisteId + "  godina: " + godina + "  vrsta: " + vrstaPrometa + "  dok: " + dokumentPrometa + " prsid: " + skladistePrenosnoid);
                SwingUtil.prikaziNeispravanUnos(this, "Knjiženje nije uspijelo!!! Zatvorite obrazac i pokušajte ponovo.");
                SwingUtil.setFocusTo(txtSkladiste, true);
                return;
            }

            //IZ i PK se knjiže kao jedan izlazni dokument, ostale vrste kao par prenosnica PI i PU
            if (vrstaPrometa.equalsIgnoreCase("IZ")
                    || vrstaPrometa.equalsIgnoreCase("PK")) {
                // Each line first inserts the header with the same key and values. The header ID
                // is looked up only on the first pass, so every line lands under one PROMETID. A
                // failed header insert or lookup ends booking without a message here.
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    double malcenIz, kolIz, iznmaldIz, izpdvIz, iznrazdIz, razcenIz;
                    this.dodajUslov("SKLAID", skladisteId);
                    if (Opcije.viseGodina) {
                        this.dodajUslov("GODINA", godina);
                    }
                    this.dodajUslov("VRPROM", vrstaPrometa);
                    this.dodajUslov("DOK", dokumentPrometa);
                    this.dodajUslov("PRSID", skladistePrenosnoid);
                    this.dodajUpis("DPO", datum);
                    this.dodajUpis("DPOR", datum);
                    this.dodajUpis("VALUTA", datum);
                    this.dodajUpis("KOMTID", komtId);
                    this.dodajUpis("POSLOVNAID", 0);
                    if (vrstaPrometa.equalsIgnoreCase("PK")) {
                        // PK stores its document number as text in RACUN; IZ stores an empty
                        // RACUN.
                        this.dodajUpis("RACUN", "" + dokumentPrometa + "");
                    } else {
                        this.dodajUpis("RACUN", "");
                    }
                    this.dodajUpis("OPIS", "");
                    this.dodajUpis("PDV_DOD", "");
                    boolean result = this.insertTab("promet");
                    if (!result) {
                        return;
                    }
                    if (prometid == 0) {
                        this.dodajUslov("SKLAID", skladisteId);
                        if (Opcije.viseGodina) {
                            this.dodajUslov("GODINA", godina);
                        }
                        this.dodajUslov("VRPROM", vrstaPrometa);
                        this.dodajUslov("DOK", dokumentPrometa);
                        this.dodajUslov("PRSID", skladistePrenosnoid);
                        rs = this.findCol("promet", "ID");
                        result = !rs.isEmpty();
                        if (!result) {
                            return;
                        }
                        prometid = result ? rs.getIntAtCol("ID") : 0;
                    }

                    // Price and quantity are written as absolute values, so a return line of KOL
                    // -3 is booked as 3, and VAT is added on top of the net amount. MALCEN 12.346
                    // becomes 12.35; times 3 that is 37.05, and with PDV 17 the VAT is 37.05 × 17
                    // / 100 = 6.2985, kept to 4 places.
                    malcenIz = Math.abs(NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MALCEN"), 2));  //MALCEN
                    kolIz = Math.abs(pom_kartica.getDoubleAtCol(i, "KOL")); //KOL
                    iznmaldIz = NumberUtil.round(malcenIz * kolIz, 2); //IZNMALD
                    izpdvIz = NumberUtil.round(iznmaldIz * pom_kartica.getDoubleAtCol(i, "PDV") / 100, 4); //IZPDV
                    iznrazdIz = 0.00;
                    razcenIz = 0.00;

                    this.dodajUslov("PROMETID", prometid);
                    // These lines keep the reservation's RBR, while the PI and PU lines below are
                    // renumbered 1, 2, 3 by position.
                    this.dodajUslov("RBR", pom_kartica.getStringAtCol(i, "RBR"));
                    this.dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    this.dodajUpis("KOL", kolIz);
                    // Invoice, selling and purchase price all get the same selling price, and
                    // every discount and margin field is 0.
                    this.dodajUpis("FAKTCEN", malcenIz);
                    this.dodajUpis("IZNFAKT", iznmaldIz);
                    this.dodajUpis("RABVEL", 0);
                    this.dodajUpis("IZNOSRAB", 0);
                    this.dodajUpis("RAZCEN", razcenIz);
                    this.dodajUpis("IZNRAZD", iznrazdIz);
                    this.dodajUpis("MALCEN", malcenIz);
                    this.dodajUpis("IZNMALD", iznmaldIz);
                    this.dodajUpis("NABCEN", malcenIz);
                    this.dodajUpis("IZND", iznmaldIz);
                    this.dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                    this.dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
                    this.dodajUpis("IZPDV", izpdvIz);
                    this.dodajUpis("AKC_RABAT", 0);
                    this.dodajUpis("REDRABAT", 0);
                    this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    result = this.insertTab("promets");
                }
            } else {
                // prije knjiženja provjera cijena i lagera prenosnog skladišta za sve stavke
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    // Stock is checked only for a type P transfer warehouse: Lager VP minus the
                    // line's KOL must not drop below 0 unless OZNAKA is "-". For example, 4 in
                    // stock against 6 ordered leaves -2 and stops booking. For other types the
                    // line's MP Cijena must be above 0. The first failing line stops everything
                    // before any insert.
                    double lagerPrenosnog = 0, malcen = 0;
                    lagerPrenosnog = pom_kartica.getDoubleAtCol(i, "Lager VP") - pom_kartica.getDoubleAtCol(i, "KOL");

                    sifraArtikla = pom_kartica.getIntAtCol(i, "Artikal");
                    nazivArtikla = pom_kartica.getStringAtCol(i, "Naziv artikla");
                    malcen = pom_kartica.getDoubleAtCol(i, "MP Cijena");
                    if (vrstaPrsSkladista.equalsIgnoreCase("P")) {
                        Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "P");
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
                        lagerPrenosnog = pom_kartica.getDoubleAtCol(i, "Lager VP") - pom_kartica.getDoubleAtCol(i, "KOL");
                        sifraArtikla = pom_kartica.getIntAtCol(i, "Artikal");
                        nazivArtikla = pom_kartica.getStringAtCol(i, "Naziv artikla");
                        SystemOut.println("PRRRRRRRRRRRROOOOOOOOOOOOOOOOOOSJECNA: " + pom_kartica.getIntAtCol(i, "NOMENID") + " - Lager VP: " + pom_kartica.getDoubleAtCol(i, "Lager VP") + " - KOL: " + pom_kartica.getDoubleAtCol(i, "KOL") + " - malcen: " + malcen);

                        if (!pom_kartica.getStringAtCol(i, "OZNAKA").equals("-") && lagerPrenosnog < 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Na prenosnom skladistu (" + sifraSkladistaVp + ") nemate dovoljnu kolicinu za artikal: " + sifraArtikla + " " + nazivArtikla);
                            SwingUtil.setFocusTo(txtRbr, true);
                            return;
                        }

                    } else {
                        if (malcen <= 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Artikal " + sifraArtikla + " " + nazivArtikla + " nema cijenu, upišite cijenu za birano skladište!");
                            SwingUtil.setFocusTo(txtRbr, true);
                            return;
                        }
                    }
                }

                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    // For each line a PI document is written on the transfer warehouse and a PU
                    // document on the main warehouse, both under dokumentPrometa, each naming the
                    // other warehouse in PRSID.
                    double iznmald, razcen, iznrazd, izndPI = 0, malcen = 0, nabcenPU = 0, izndPU = 0, izpdv = 0;
                    // For a type P transfer warehouse, the PI price is the average selling price
                    // there and the PI amount is quantity times that price. Otherwise the price is
                    // the transfer warehouse's "M" price, and the amount stays the reservation
                    // line's IZND.
                    if (vrstaPrsSkladista.equalsIgnoreCase("P")) {
                        Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "P");
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
                        izndPI = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "KOL")
                                * malcen, 2);
                    } else {
                        Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "M");
                        malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 3);
                        izndPI = pom_kartica.getDoubleAtCol(i, "IZND");
                    }

                    iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                    izpdv = 0.00;
                    // VAT is taken out of the gross amount only when the company is VAT-registered
                    // and the frame is in retail mode: 117 at 17 % gives 117 × 17 / 117 = 17.00.
                    // iznrazd is the margin over izndPI and razcen is that margin as a percent of
                    // izndPI. With iznmald 117, izndPI 80 and VAT 17, iznrazd is 20 and razcen
                    // 25.000.
                    if (Procedure.pdv_preduzeca && maloprodaja) {
                        izpdv = NumberUtil.round(iznmald * pom_kartica.getDoubleAtCol(i, "PDV") / (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);
                    } else {
                        izpdv = 0.00;
                    }
                    iznrazd = maloprodaja ? NumberUtil.round(iznmald - izndPI - izpdv, 2) : NumberUtil.round(iznmald - izndPI, 2);
                    razcen = NumberUtil.round(iznrazd * 100 / izndPI, 3);

                    // PI header: transfer warehouse, kind PI, with the main warehouse in PRSID. As
                    // with IZ/PK it is inserted on every line, and its ID is looked up once.
                    this.dodajUslov("SKLAID", skladistePrenosnoid);
                    if (Opcije.viseGodina) {
                        this.dodajUslov("GODINA", godina);
                    }
                    this.dodajUslov("VRPROM", "PI");
                    this.dodajUslov("DOK", dokumentPrometa);
                    this.dodajUslov("PRSID", skladisteId);
                    this.dodajUpis("DPO", datum);
                    this.dodajUpis("DPOR", datum);
                    this.dodajUpis("VALUTA", datum);
                    this.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
                    this.dodajUpis("VOZILO", vozilo);
                    boolean resultPrenosnica = this.insertTab("promet");
                    if (!resultPrenosnica) {
                        return;
                    }
                    if (prometidPI == 0) {
                        this.dodajUslov("SKLAID", skladistePrenosnoid);
                        if (Opcije.viseGodina) {
                            this.dodajUslov("GODINA", godina);
                        }
                        this.dodajUslov("VRPROM", "PI");
                        this.dodajUslov("DOK", dokumentPrometa);
                        this.dodajUslov("PRSID", skladisteId);
                        rs = this.findCol("promet", "ID");
                        resultPrenosnica = !rs.isEmpty();
                        if (!resultPrenosnica) {
                            return;
                        }
                        prometidPI = resultPrenosnica ? rs.getIntAtCol("ID") : 0;
                    }

                    // PI lines are numbered by position, i + 1, not by the reservation's RBR.
                    this.dodajUslov("PROMETID", prometidPI);
                    this.dodajUslov("RBR", i + 1);
                    this.dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                        this.dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
                    }
                    this.dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    this.dodajUpis("IZNFAKT", izndPI);
                    this.dodajUpis("RAZCEN", razcen);
                    this.dodajUpis("IZNRAZD", iznrazd);

                    SystemOut.println("MALCEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEN *** ZA PI: " + malcen);
                    // On a type P transfer warehouse, purchase, invoice and selling price are all
                    // the average price. Otherwise purchase and invoice price come from the line's
                    // NABCEN, and only the selling price is the "M" price.
                    if (vrstaPrsSkladista.equalsIgnoreCase("P")) {
                        this.dodajUpis("NABCEN", malcen);
                        this.dodajUpis("FAKTCEN", malcen);
                        this.dodajUpis("MALCEN", malcen);
                    } else {
                        this.dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
                        this.dodajUpis("FAKTCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
                        this.dodajUpis("MALCEN", malcen);
                    }
                    this.dodajUpis("IZNMALD", iznmald);
                    this.dodajUpis("IZND", izndPI); //izndPI
                    this.dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                    this.dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
                    this.dodajUpis("IZPDV", izpdv);
                    this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    resultPrenosnica = this.insertTab("promets");

                    // For a type P main warehouse, the PI selling price becomes the PU purchase
                    // price. Otherwise the selling price is the line's MP Cijena rounded to 2
                    // places. The purchase price is the main warehouse's "M" purchase price, or
                    // the line's NABCEN when that price is 0.
                    if (vrstaSkladistaMp.equalsIgnoreCase("P")) {
                        SystemOut.println("PRRRRRRRRRRRRRRRRRRRRRRRRRRRRRRSJECNO malcen: " + malcen);
                        nabcenPU = malcen;
                        izndPU = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "KOL") * nabcenPU, 2);
                    } else {
                        malcen = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MP Cijena"), 2);
                        Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladisteId, godina, "M");
                        nabcenPU = NumberUtil.round(Procedure.pom_nabavna_cena, 3);
                        nabcenPU = nabcenPU==0 ? pom_kartica.getDoubleAtCol(i, "NABCEN") : nabcenPU;
                        izndPU = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "KOL") * nabcenPU, 2);
                        SystemOut.println("NEEEEEEEEEEEEEEEEEEEEEEEEEEEPROSJECNO malcen: " + malcen);
                        SystemOut.println("SKLADISTE: " + skladisteId + " - " + godina + " - " + vrstaSkladistaMp + " - " + nabcenPU + " - " + izndPU);
                        SystemOut.println("NEEEEEEEEEEEEEEEEEEEEEEEEEEEPROSJECNO malcen: " + nabcenPU);
                    }

                    iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                    izpdv = 0.00;
                    // For type P, VAT is added on top and the unit price is recomputed from the
                    // rounded amount. iznmald and izndPU are then both round(malcen × KOL, 2), so
                    // the margin is 0: malcen 1.234 with KOL 3 gives 3.70 for both, iznrazd 0, and
                    // a unit price of 3.70 / 3 = 1.233. Otherwise VAT is taken out of the gross
                    // amount, and the margin is gross minus VAT minus izndPU.
                    if (vrstaSkladistaMp.equalsIgnoreCase("P")) {
                        izpdv = NumberUtil.round(iznmald * pom_kartica.getDoubleAtCol(i, "PDV") / 100, 2);
                        iznrazd = NumberUtil.round(iznmald - izndPU, 2);
                        malcen = NumberUtil.round(iznmald / pom_kartica.getDoubleAtCol(i, "KOL"), 3);
                        nabcenPU = malcen;
                    } else {
                        izpdv = NumberUtil.round(iznmald * pom_kartica.getDoubleAtCol(i, "PDV") / (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);
                        iznrazd = NumberUtil.round(iznmald - izpdv - izndPU, 2);
                    }
                    razcen = NumberUtil.round(iznrazd * 100 / izndPU, 3);

                    // PU header: main warehouse, kind PU, with the transfer warehouse in PRSID,
                    // marked KNJIZENO "N".
                    this.dodajUslov("SKLAID", skladisteId);
                    if (Opcije.viseGodina) {
                        this.dodajUslov("GODINA", godina);
                    }
                    this.dodajUslov("VRPROM", "PU");
                    this.dodajUslov("DOK", dokumentPrometa);
                    this.dodajUslov("PRSID", skladistePrenosnoid);
                    this.dodajUpis("DPO", datum);
                    this.dodajUpis("DPOR", datum);
                    this.dodajUpis("VALUTA", datum);
                    this.dodajUpis("KNJIZENO", "N");
                    this.dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
                    this.dodajUpis("VOZILO", vozilo);
                    resultPrenosnica = this.insertTab("promet");
                    if (!resultPrenosnica) {
                        return;
                    }
                    if (prometidPU == 0) {
                        this.dodajUslov("SKLAID", skladisteId);
                        if (Opcije.viseGodina) {
                            this.dodajUslov("GODINA", godina);
                        }
                        this.dodajUslov("VRPROM", "PU");
                        this.dodajUslov("DOK", dokumentPrometa);
                        this.dodajUslov("PRSID", skladistePrenosnoid);
                        rs = this.findCol("promet", "ID");
                        resultPrenosnica = !rs.isEmpty();
                        if (!resultPrenosnica) {
                            return;
                        }
                        prometidPU = resultPrenosnica ? rs.getIntAtCol("ID") : 0;
                    }

                    this.dodajUslov("PROMETID", prometidPU);
                    this.dodajUslov("RBR", i + 1);
                    this.dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                        this.dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
                    }
                    this.dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));

                    this.dodajUpis("FAKTCEN", nabcenPU);
                    this.dodajUpis("IZNFAKT", izndPU);

                    this.dodajUpis("RAZCEN", razcen);
                    this.dodajUpis("IZNRAZD", iznrazd);
                    this.dodajUpis("MALCEN", malcen);
                    this.dodajUpis("IZNMALD", iznmald);
                    this.dodajUpis("NABCEN", nabcenPU); //nabcen
                    this.dodajUpis("IZND", izndPU); //izndPU
                    this.dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                    this.dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
                    this.dodajUpis("IZPDV", izpdv);
                    this.dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    resultPrenosnica = this.insertTab("promets");

                    // After both lines are written, the transfer warehouse's "V" purchase price
                    // and the line's unrounded MP Cijena are passed to Procedure.upisCena for the
                    // main warehouse and its type.
                    Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "V");
                    double nabavnaCijenaVp = Procedure.pom_nabavna_cena;
                    Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"), skladisteId, godina,
                            vrstaSkladistaMp, 0, pom_kartica.getDoubleAtCol(i, "MP Cijena"), nabavnaCijenaVp);
                    SystemOut.println("for kraj");
                }
            }
            // A reservation of kind RZ is then set to IT, with BR_NAL set to the PU header id.
            // After an IZ or PK booking prometidPU is still 0, so BR_NAL is set to 0.
            if (vrstaPromjeneRezervacije.equalsIgnoreCase("RZ")) {
                ArrayList<Object> params = new ArrayList<>();
                params.add(predracunId);
                String sql = "update predrac set VRPROM = 'IT', BR_NAL = " + prometidPU + " where ID = ? ";

                DataDoCode.izvrsiKod(sql, params);
            }
            // After the frame closes, IZ and PK open the outgoing document on the aSifras
            // warehouse; every other kind opens the PU document on the typed warehouse, with
            // aSifras as its partner warehouse.
            dispose();
            //kombinacije za ulaz i izlaz
            if (vrstaPrometa.equalsIgnoreCase("IZ")
                    || vrstaPrometa.equalsIgnoreCase("PK")) {
                PrometIzlaz form = new PrometIzlaz(application, sifraSkladistaVp, godina, vrstaPrometa, dokumentPrometa);
                application.showFrame(form);
            } else {
                PrometUlaz form = new PrometUlaz(application, sifraSkladistaMp, godina, "PU", sifraSkladistaVp, dokumentPrometa);
                application.showFrame(form);
            }
        }

    }

    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            SystemOut.println("CONFIGURE TABLE....");
            tblSpisak.setModel(pom_kartica);
            // Row height is 25 scaled by Procedure.fh and truncated to int.
            tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));

            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            // In SQL_LIST order, indexes 7 and 9 are VP Iznos and MP Iznos. The Double renderer is
            // cast, so it has to be a ColRowRender.
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(7, 9);

            SwingUtil.setColumn(tblSpisak, "Rbr", 20, 30, 50);
            SwingUtil.setColumn(tblSpisak, "Artikal", 50, 70, 80);
            SwingUtil.setColumn(tblSpisak, "Naziv artikla", 160, 220, 260);
            SwingUtil.setColumn(tblSpisak, "Kolicina", 80, 120, 140);
            SwingUtil.setColumn(tblSpisak, "Lager VP", 80, 120, 140);
            SwingUtil.setColumn(tblSpisak, "Nab. cijena", 80, 120, 140);
            SwingUtil.setColumn(tblSpisak, "VP Cijena", 80, 120, 140);
            SwingUtil.setColumn(tblSpisak, "VP Iznos", 80, 120, 140);
            SwingUtil.setColumn(tblSpisak, "MP Cijena", 80, 120, 140);
            SwingUtil.setColumn(tblSpisak, "MP Iznos", 80, 120, 140);

            SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "BROJ_RACUNA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DPOR", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POSLOVNAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RAZCEN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "REDRABAT", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "VOZILO", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "UPOREDJIVANJE", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "LAGER", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SLAGER", 0, 0, 0);
            super.configureTable();
        }
    }

    @Override
    public void onItemSelect(int aRow, String aColumnName, String aTablename, boolean aEditMode) {
        txtRbr.setText(pom_kartica.getValueAt(aRow, 0).toString());
        int pomRbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        if (aEditMode) {

            SwingUtil.setFocusTo(txtKolicina, true);

            stavkaPronadjena = false;
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, "Rbr") == pomRbr) {
                    stavkaPronadjena = true;
                    sifraArtikla = pom_kartica.getIntAtCol(i, "Artikal");
                    nazivArtikla = pom_kartica.getStringAtCol(i, "Naziv artikla");
                    kolicina = pom_kartica.getDoubleAtCol(i, "Kolicina");
                    nabavnaCijena = pom_kartica.getDoubleAtCol(i, "Nab. cijena");
                    vpCijena = pom_kartica.getDoubleAtCol(i, "VP Cijena");
                    mpCijena = pom_kartica.getDoubleAtCol(i, "MP Cijena");
                    break;
                }
            }

            txtSifraArtikla.setText(stavkaPronadjena ? sifraArtikla + "" : "");
            txtNazivArtikla.setText(stavkaPronadjena ? nazivArtikla : "");
            txtKolicina.setText(stavkaPronadjena ? kolicina + "" : "");
            txtNabavnaCijena.setText(stavkaPronadjena ? nabavnaCijena + "" : "");
            txtVpCijena.setText(stavkaPronadjena ? vpCijena + "" : "");
            txtMpCijena.setText(stavkaPronadjena ? mpCijena + "" : "");
        }
    }

    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // Fields are laid out in five rows stacked in one column: warehouse, kind and transfer
        // warehouse; document, date and customer; vehicle; the line labels; then the line fields.
        JPanel panelPolja = createGridPane(0, 1);
        JPanel red = createFlowPane();

        red.add(SwingUtil.createJLabel("Skladište:", 100));
        red.add(txtSkladiste);
        red.add(txtSkladisteNatpis);
        red.add(SwingUtil.createJLabel("Vrsta:", 50));
        red.add(txtVrprom);
        red.add(txtVrpromNatpis);
        red.add(SwingUtil.createJLabel("Prenosno skl.:", 100));
        red.add(txtSifraPrenosno);
        red.add(txtSifraPrenosnoNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Dokument:", 100));
        red.add(txtDok);
        red.add(SwingUtil.createJLabel("Datum:", 180));
        red.add(txtDatumPrenosnice);
        red.add(SwingUtil.createJLabel("Komitent:", 170));
        red.add(txtKomitent);
        red.add(txtKomitentNaziv);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vozac:", 100));
        red.add(txtVozilo);
        red.add(txtVoziloNaziv);
        panelPolja.add(red);

        red = createFlowPane();

        // Each entry field is passed to createJLabel, and the result is added here. Swing keeps a
        // component in only one container, so adding the same fields to the next row moves them
        // there.
        red.add(SwingUtil.createJLabel("Rbr:", txtRbr));

        red.add(SwingUtil.createJLabel("Artikal:", txtSifraArtikla));
        red.add(SwingUtil.createJLabel(" ", txtNazivArtikla));
        red.add(SwingUtil.createJLabel(" ", txtJmArtikla));

        red.add(SwingUtil.createJLabel("Kol.:", txtKolicina));

        red.add(SwingUtil.createJLabel("Nab. cijena:", txtNabavnaCijena));

        red.add(SwingUtil.createJLabel("Vel. cijena:", txtVpCijena));

        red.add(SwingUtil.createJLabel("Cijena:", txtMpCijena));

        panelPolja.add(red);

        red = createFlowPane();
        red.add(txtRbr);
        red.add(txtSifraArtikla);
        red.add(txtNazivArtikla);
        red.add(txtJmArtikla);
        red.add(txtKolicina);
        red.add(txtNabavnaCijena);
        red.add(txtVpCijena);
        red.add(txtMpCijena);
        // The write-back field comes last in the entry row, after the price field.
        red.add(txtRadiFokusa);
        panelPolja.add(red);
        aContainer.add(panelPolja);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createBorderPane();
        JPanel row = createFlowPane();
        // With an empty report name, printPressed skips printing and removal and goes straight to
        // booking.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
        row.add(btnKnjizenje);
        content.add(row, BorderLayout.SOUTH);
        aContainer.add(content);
    }

    @Override
    public void onClose() {
        //ako se izadje iz obrasca, svi redovi moraju se obrisati za dati zapisnik
        this.dodajUslov("SKLAID", skladisteId);
        if (Opcije.viseGodina) {
            this.dodajUslov("GODINA", godina);
        }
        this.dodajUslov("VRPROM", "PU");
        this.dodajUslov("PRSID", skladistePrenosnoid);
        this.dodajUslov("SIFKOR", Procedure.computername);
        this.dodajUslov("DOK <> ", 0);
        this.deleteTab("kontrola");
    }

}
