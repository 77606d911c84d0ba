/*
 * Provides a Swing entry form for credit-note documents kept in the knjizna_obavijest table, where
 * each row is one item (RBR) of a document keyed by warehouse, year (when several years are kept),
 * VRPROM and DOK, and every row repeats the header fields. The methods override hooks of the
 * inherited frame: citanje and naEkran load the header, citanjeStavke and naEkranStavku load one
 * item, unosIspravanDo checks fields in entry order up to a given control and fills derived
 * values, and upis inserts the item. The earlier invoice amount and VAT come from the promet and
 * promets tables when the invoice number is checked. The entered discount then gives the new
 * amount and the new VAT. onShow reloads the item grid into pom_kartica, which also feeds the
 * saldo total and the printed report. printPressed routes the extra buttons to a period import,
 * attachments, e-invoice sending or an overview report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.E_FaktureXml;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.registri.EvidencijaEfaktPriloga;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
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

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometKnjiznaObavijest extends PrometFrame{

    /**
     * Warehouse code as typed. sklaID is the row id found for it in unosIspravanDo, and that id is
     * what every key and query uses.
     */
    private int sifraS;
    private int sklaID;
    /**
     * Document number. Together with sklaID, godina (when Opcije.viseGodina is set) and vrprom it
     * selects all rows of one document.
     */
    private int dok;
    private boolean verifikacija;
    /**
     * Verification flag and date as citanje read them. unosIspravanDo compares the typed values
     * with these copies to decide when to ask for confirmation and write the change straight to
     * the stored document.
     */
    private boolean verifikacija_stara;
    private Date datumV;
    private Date datumV_stara;
    private Date dpo;
    /**
     * Partner code shown to the user. komtID is the komt row id that is stored in KOMTID and used
     * for lookups and browsing.
     */
    private int sifraK;
    private int komtID;
    /**
     * Partner code the document was loaded or last saved with. Once it is non-zero, unosIspravanDo
     * rejects any other sifraK, so all items of a document keep one partner.
     */
    private int stari_komitent;
    private int rbr;
    private String racun;
    /**
     * Id of the earlier invoice found for racun in promet (the ZBIRNI value under PUMPA_BOSS). It
     * is saved with the item as PROMETID.
     */
    private int prometID;
    private Date datumFakt;
    /**
     * Earlier amount without VAT and its VAT, as loaded for the invoice. iznmaldNovi and izPDVNovi
     * hold the same values after the discount.
     */
    private double iznmald;
    private double izPDV;
    private double izPDVNovi;
    private int porezID;
    /**
     * VAT percentage of porezID, read from porez while the invoice is checked. The new VAT is
     * computed from it.
     */
    private double pdvProcenat;
    /**
     * Discount as a percentage of iznmald. iznosrab is the same discount as an amount: the user
     * can enter either one, and unosIspravanDo derives the other.
     */
    private double rabvel;
    private double iznosrab;
    private double iznmaldNovi;
    private String pdv_dod = "";
    /**
     * Set when validation stops at txtVerifikacija. The verification confirmation is therefore
     * asked only after the user has passed through that field, and the flag is cleared once the
     * question has been asked.
     */
    private boolean bio = false;
    /**
     * Business year taken from Procedure.godina_preduzeca. It is added to keys only when
     * Opcije.viseGodina is on.
     */
    private int godina = 0;
    /**
     * Document type code. It is written to VRPROM and used in most keys and lookups of this form.
     */
    private String vrprom = "KO";

    private JTextField txtPdv_dod, txtSifraS, txtSifraSNaziv, txtSifrasVrsta, txtDok, txtVerifikacija, txtDatumV, txtDPO, txtSifraK, txtSifraKNaziv, txtRbr, txtRacun, txtDatumFakt, txtIznMald, txtRabat, txtIznosrab, txtIznMaldNovi, txtIznBezPDV, txtIznUmanjenja, txtIznRanijiInzosPDV, txtIznNoviInzosPDV, txtRazlikaPDV, txtRadiFocus, txtSaldoUmanjenja;

    /**
     * Items of the current document as loaded by onShow. It is the grid model, the source of the
     * saldo total and the data of the printed report.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    private static final long serialVersionUID = -7343921400818043710L;

    /**
     * Opens an empty form for the current business year.
     */
    public PrometKnjiznaObavijest(Application app) {
        super(app);
        godina = Procedure.godina_preduzeca;
        // For version S, an E-faktura button is inserted as the second button of pnlButtons. Its
        // action name efaktura is handled in printPressed, and its icons depend on the theme
        // option.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "efaktura", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_specifik.png"), "E-faktura"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_specifik_over.png")), 1);
        }
        setTitle("Knjižna " + Nazivi.obavijest(false));
        pack();
    }

    public PrometKnjiznaObavijest(Application app, int sifraS, int dok) {
        super(app);
        setTitle("Knjižna " + Nazivi.obavijest(false));
        godina = Procedure.godina_preduzeca;
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            pnlButtons.add(createButton(new IzvStampaPodatakaAction(this, "", "efaktura", ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_specifik.png"), "E-faktura"), ImageCache.getIcon("osnova/" + Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_specifik_over.png")), 1);
        }
        // Presets the warehouse and document number in the fields, then focuses the date field so
        // entry continues from there.
        this.sifraS = sifraS;
        txtSifraS.setText(new StringBuilder().append(this.sifraS).toString());
        this.dok = dok;
        txtDok.setText(new StringBuilder().append(this.dok).toString());
        pack();
        SwingUtil.setFocusTo(txtDPO, true);
    }

    /**
     * Builds every input with its document filter and listeners. Each editable field gets a
     * ProveraUnosaListener bound to this frame, and the code fields get name lookups and browse
     * keys.
     */
    protected void initComponents() {
        tblSpisak = getTable(850, 300);
        txtSifraS = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtSifraSNaziv = SwingUtil.createReadOnlyTextField(175);
        txtSifraS.setDocument(new NumberDocument(6));
        txtSifraS.addFocusListener(new ProveraUnosaListener(this));
        // The warehouse code fills two read-only fields: the name and VRSTA_SKLADISTA. For vrsta M
        // or Q, unosIspravanDo treats the new amount as already containing VAT when it computes
        // the new VAT.
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifraSNaziv, "skla", "SIFRA", "NAZIV"));
        txtSifraS.addKeyListener(KeyListeners.browseSkla(txtSifraS, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(24);
        txtSifraS.addFocusListener(new NazivPoKljucuListener(txtSifraS, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

        txtDok = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtDok.setDocument(new NumberDocument(6));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        txtDPO = SwingUtil.createSelectAllTextField(80, true);
        txtDPO.setDocument(new DateDocument());
        txtDPO.addFocusListener(new ProveraUnosaListener(this));
        txtDPO.addFocusListener(new SviPodaciZaSifruListener(this));
        txtDatumV = SwingUtil.createSelectAllTextField(80, true);
        txtDatumV.setDocument(new DateDocument());
        txtDatumV.addFocusListener(new ProveraUnosaListener(this));

        txtVerifikacija = SwingUtil.createSelectAllTextField(30, true);
        txtVerifikacija.setDocument(new DaNeDocument());
        txtVerifikacija.addFocusListener(new ProveraUnosaListener(this));

        txtSifraK = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
        txtSifraKNaziv = SwingUtil.createReadOnlyTextField(200);
        txtSifraK.setDocument(new NumberDocument(6));
        txtSifraK.addFocusListener(new ProveraUnosaListener(this));
        txtSifraK.addFocusListener(new NazivPoKljucuListener(txtSifraK, txtSifraKNaziv, "komt", "SIFRA", "NAZIV"));
        txtSifraK.addKeyListener(KeyListeners.browseKomt(txtSifraK, application));

        // The PDV_DOD field depends on the version. B limits it to the listed values, S allows
        // five characters looked up in obr_popdv with a browse key, and other versions keep the
        // field's default document.
        txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S") ? 45 : 25, true, JTextField.LEFT);
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            txtPdv_dod.setDocument(new SelectOneDocument(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dod.setDocument(new StringDocument(5));
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, null, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtRbr.setDocument(new NumberDocument(6));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtRacun = SwingUtil.createSelectAllTextField(120, true, JTextField.RIGHT);
        txtRacun.setDocument(new StringDocument(35));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        // Leaving txtRacun also runs CitanjaPoRbrListener; onItemSelect triggers the same listener
        // directly for a picked row.
        txtRacun.addFocusListener(new CitanjaPoRbrListener(this));
        if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
            // The invoice browse is bound here with whatever sklaID and komtID hold at this point.
            // unosIspravanDo binds it again at txtRacun, after both have been resolved.
            KeyListeners.poveziBrowseKnjiznaObavjestZbirni(txtRacun, sklaID, komtID, application, potvrda);
        } else {
            KeyListeners.poveziBrowseKnjiznaObavjest(txtRacun, sklaID, komtID, application, potvrda);
        }

        txtIznosrab = SwingUtil.createSelectAllTextField(110, true, JTextField.RIGHT);
        // Discount percentage and amount accept numbers with two decimals.
        txtIznosrab.setDocument(new NumberDocument(6, 2));
        txtIznosrab.addFocusListener(new ProveraUnosaListener(this));

        txtRabat = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtRabat.setDocument(new NumberDocument(6, 2));
        txtRabat.addFocusListener(new ProveraUnosaListener(this));

        txtDatumFakt = SwingUtil.createSelectAllTextField(110, true);
        txtDatumFakt.setDocument(new DateDocument());
        txtDatumFakt.addFocusListener(new ProveraUnosaListener(this));

        // Very narrow field placed after the last input. Validating up to it derives the discount
        // percentage and runs the last checks, and its next focusable component is the first
        // button in pnlButtons.
        txtRadiFocus = SwingUtil.createSelectAllTextField(1, true);
        txtRadiFocus.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFocus.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Read-only result fields. Only naEkranStavku and unosIspravanDo write them, and saEkrana
        // reads back txtIznMald and txtIznMaldNovi.
        txtIznMald = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtIznMaldNovi = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);

        txtIznBezPDV = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtIznUmanjenja = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtIznRanijiInzosPDV = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtIznNoviInzosPDV = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtRazlikaPDV = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);
        txtSaldoUmanjenja = SwingUtil.createReadOnlyTextField(120, JTextField.RIGHT);

    }

    /**
     * Lays the header out in a seven-row grid: warehouse, document and date, verification, then
     * partner with PDV_DOD, each beside the computed totals. An empty row follows, then the item
     * captions and the item inputs, ending with txtRadiFocus.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel pnl = createGridPane(7, 1);
        JPanel row;

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 110));
        row.add(txtSifraS);
        row.add(txtSifraSNaziv);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Raniji iznos PDV - a:", 115));
        row.add(txtIznRanijiInzosPDV);
        row.add(SwingUtil.createJLabel("Iznos bez PDV - a:", 110));
        row.add(txtIznBezPDV);
        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Dok:", 110));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Datum:", 120));
        row.add(txtDPO);
        row.add(SwingUtil.createJLabel("Razlika PDV - a:", 115));
        row.add(txtRazlikaPDV);
        row.add(SwingUtil.createJLabel("Iznos umanjenja:", 110));
        row.add(txtIznUmanjenja);
        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Verifikacija:", 110));
        row.add(txtVerifikacija);
        row.add(SwingUtil.createJLabel("Datum ver.:", 159));
        row.add(txtDatumV);
        row.add(SwingUtil.createJLabel("Novi iznos PDV - a:", 115));
        row.add(txtIznNoviInzosPDV);
        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 110));
        row.add(txtSifraK);
        row.add(txtSifraKNaziv);
        row.add(SwingUtil.createJLabel("P DOD:", 115));
        row.add(txtPdv_dod);
        pnl.add(row);

        row = createFlowPane();
        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 110));
        row.add(SwingUtil.createJLabel("Rbr:", txtRbr, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Racun br:", txtRacun, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Datum fakt.:", txtDatumFakt, SwingConstants.LEFT));
        row.add(SwingUtil.createJLabel("Raniji iznos:", txtIznMald, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Rab(%):", txtRabat, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Rabat iznos:", txtIznosrab, SwingConstants.RIGHT));
        row.add(SwingUtil.createJLabel("Novi iznos:", txtIznMaldNovi, SwingConstants.RIGHT));
        pnl.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("", 110));
        row.add(txtRbr);
        row.add(txtRacun);
        row.add(txtDatumFakt);
        row.add(txtIznMald);
        row.add(txtRabat);
        row.add(txtIznosrab);
        row.add(txtIznMaldNovi);
        row.add(txtRadiFocus);
        pnl.add(row);
        aContainer.add(pnl);
    }

    /**
     * Puts the action buttons and the saldo field under the grid. The action names pregled,
     * automatskiKoPeriod and DodajPrilog reach printPressed with three arguments. The period
     * button appears only with KATEGORIJE_ZA_KOMITENTE, and the label then narrows to make room
     * for it.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        row.add(createButton(new IzvStampaPodatakaAction(this, "Pregled dokumenata", "pregled", ImageCache.getIcon("osnova/kartica_16.gif"))));
        if (Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE)) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Automatski po periodu", "automatskiKoPeriod", ImageCache.getIcon("osnova/kocke16.gif"))));
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Dodaj prilog", "DodajPrilog", ImageCache.getIcon("osnova/zaduzenja16.png"))));
        }
        row.add(createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")));
        row.add(SwingUtil.createJLabel("Iznos umanjenja saldo:", Opcija.ukljuceno(Opcija.KATEGORIJE_ZA_KOMITENTE) ? 300 : 400));
        row.add(txtSaldoUmanjenja);
        aContainer.add(row);
    }

    /**
     * Reads one item by the full key including RBR, after first taking the current field values.
     * When no row matches, the item fields are reset to empty, null or zero, so naEkranStavku then
     * clears the item inputs.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SKLAID", sklaID);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("RBR", rbr);
        CursorTableModel rs = readTab("knjizna_obavijest");

        stavkaPronadjena = !rs.isEmpty();
        racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
        datumFakt = stavkaPronadjena ? rs.getDateAtCol("DATUMFAKT") : null;
        iznmald = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALD") : 0;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        iznmaldNovi = stavkaPronadjena ? rs.getDoubleAtCol("IZNMALDNOVI") : 0;
        izPDV = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
        izPDVNovi = stavkaPronadjena ? rs.getDoubleAtCol("IZPDVNOVI") : 0;

        return stavkaPronadjena;
    }

    /**
     * Shows the loaded item. The base amount and the discount amount each appear twice, once in
     * the item row and once in the totals beside the header. The VAT difference is izPDV minus
     * izPDVNovi; for example, 200 and 180 give 20.
     */
    public void naEkranStavku() {
        txtRacun.setText(stavkaPronadjena ? ("" + racun) : "");
        txtDatumFakt.setText(stavkaPronadjena ? Util.formatDate(datumFakt) : "");
        txtIznBezPDV.setText(stavkaPronadjena ? ("" + NumberUtil.round(iznmald, 2)) : "");
        txtIznMald.setText(stavkaPronadjena ? ("" + NumberUtil.round(iznmald, 2)) : "");
        txtRabat.setText(stavkaPronadjena ? ("" + NumberUtil.round(rabvel, 2)) : "");
        txtIznUmanjenja.setText(stavkaPronadjena ? ("" + NumberUtil.round(iznosrab, 2)) : "");
        txtIznosrab.setText(stavkaPronadjena ? ("" + NumberUtil.round(iznosrab, 2)) : "");
        txtIznMaldNovi.setText(stavkaPronadjena ? ("" + NumberUtil.round(iznmaldNovi, 2)) : "");
        txtIznRanijiInzosPDV.setText(stavkaPronadjena ? ("" + NumberUtil.round(izPDV, 2)) : "");
        txtIznNoviInzosPDV.setText(stavkaPronadjena ? ("" + NumberUtil.round(izPDVNovi, 2)) : "");
        txtRazlikaPDV.setText(stavkaPronadjena ? ("" + NumberUtil.round(izPDV - izPDVNovi, 2)) : "");
        // Turns potvrda.odreaguj back on if it was off.
        if (!potvrda.odreaguj) {
            potvrda.odreaguj = true;
        }
    }

    /**
     * Sums the UMANJENJE column of pom_kartica into the saldo field before the inherited saldo
     * handling runs. Rows of 100 and 50 show 150, rounded to two decimals and formatted.
     */
    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[]{"UMANJENJE"});
        txtSaldoUmanjenja.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UMANJENJE"), 2)).trim());
        super.podesiSaldo();
    }

    /**
     * Runs after a successful save. It reloads the grid and saldo, locks the partner to the one
     * just used, and clears the item fields. It then validates up to txtRbr, which proposes the
     * next free RBR, before focus lands on txtRacun.
     */
    @Override
    public void posleUspeleAkcije() {
        onShow();
        podesiSaldo();
        stari_komitent = sifraK;
        stavkaPronadjena = false;
        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        SwingUtil.setFocusTo(txtRacun, true);
    }

    /**
     * This form has no second tab, so there is nothing to read and nothing to show.
     */
    public boolean citanjeTab2() {
        return false;
    }

    public void naEkranTab2() {
    }

    /**
     * Re-reads the item from the current fields, so deletion is offered only for an item that
     * exists, and asks for confirmation naming its RBR.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }

    /**
     * Dispatches the extra buttons by action name. Any name other than the three tested opens the
     * overview report.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Needs a valid header up to txtRbr and opens the period dialog for this year, warehouse
        // and partner. Each selected row is then entered as one item by replaying the same field
        // checks the user would pass.
        if (aReport.equalsIgnoreCase("automatskiKoPeriod")) {
            if (unosIspravanDo(txtRbr)) {
                AutomatskiKoPeriod form1 = new AutomatskiKoPeriod(application.getMainFrame(), godina, sklaID, komtID);
                if (form1.execute()) {
                    CursorTableModel ctm = form1.vratiIzbor();
                    if (ctm != null && !ctm.isEmpty()) {
                        for (int i = 0; i < ctm.getRowCount(); i++) {
                            // Only rows ticked in column K are taken. Their DOK becomes the
                            // invoice number in racun and txtRacun.
                            if (ctm.getBooleanAtCol(i, "K")) {
                                SwingUtil.setFocusTo(txtRbr, true);
                                if (unosIspravanDo(txtRbr)) {
                                    if (unosIspravanDo(txtRacun)) {
                                        // upis u ekran
                                        txtRacun.setText("" + ctm.getIntAtCol(i, "DOK"));
                                        racun = "" + ctm.getIntAtCol(i, "DOK");
                                        // Validating up to txtRabat runs the txtDatumFakt check,
                                        // which loads the earlier amount, VAT, date and VAT rate
                                        // for this invoice.
                                        if (unosIspravanDo(txtDatumFakt)) {
                                            if (unosIspravanDo(txtRabat)) {
                                                if (unosIspravanDo(txtIznosrab)) {
                                                    // The discount amount is taken from UMANJENJE.
                                                    // posleUspeleAkcije clears txtRabat after each saved
                                                    // row, so rabvel reads as 0 and the txtRadiFocus
                                                    // check derives the percentage from this amount.
                                                    iznosrab = ctm.getDoubleAtCol(i, "UMANJENJE");
                                                    txtIznosrab.setText("" + ctm.getDoubleAtCol(i, "UMANJENJE"));
                                                    txtIznUmanjenja.setText("" + ctm.getDoubleAtCol(i, "UMANJENJE"));
                                                    if (unosIspravanDo(txtRadiFocus)) {
                                                        // Takes the fields again, inserts the item, and
                                                        // resets the form for the next ticked row.
                                                        saEkrana();
                                                        upis();
                                                        posleUspeleAkcije();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Focus returns to txtRbr whether or not anything was imported.
            SwingUtil.setFocusTo(txtRbr, true);
        } else if (aReport.equalsIgnoreCase("DodajPrilog")) {
            // Checks, through a KOMTID lookup on the document key, that the document is stored.
            // Only then does it open the attachment register for it.
            dodajUslov("SKLAID", sklaID);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("DOK", dok);
            CursorTableModel rsZaPrilog = findCol("knjizna_obavijest", "KOMTID");
            if (rsZaPrilog.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Učitajte fakturu!");
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
            EvidencijaEfaktPriloga form = new EvidencijaEfaktPriloga(application, godina, sklaID, "KO", dok, "knjizna_obavijest");
            application.showFrame(form);
        } else if (aReport.equalsIgnoreCase("efaktura")) {
            // Asks before sending. A refusal returns focus to the document field.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li želite poslati E-fakturu?");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok, true);
                return;
            }
            // The order sklaID, then godina (only with viseGodina), then dok matches the
            // placeholders of the query below.
            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaID);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(dok);

            // Builds the e-invoice data for the document as one line with quantity 1. Amount and
            // VAT are the earlier values minus the new ones, and the article text carries the
            // invoice number. BROJ_FAKTURE is the warehouse code, -IZ-, racun, a slash and the
            // last two digits of the DATUMFAKT year; for example, warehouse 12 and racun 345 give
            // 12-IZ-345/ followed by those two digits.
            String sql = "SELECT F.ID, F.ID AS PROMETID, F.SKLAID, S.SIFRA SIFRAS, F.VRPROM, '0001-01-01' VALUTA, 0.00 AS IZNOSRAB,"
                    + "COALESCE(POR.PROCENAT, 0) PDV, " // ostvareni PDV
                    + "IF(POR.KATEGORIJA ='', 'S', POR.KATEGORIJA) AS KATEGORIJA_POREZA, "
                    + "F.IZPDV-F.IZPDVNOVI AS IZPDV, F.DOK AS DOK, F.DPO, F.DPO DPOR, F.IZNMALD-F.IZNMALDNOVI AS IZNMALD, N.JM, 1 KOL, F.IZNMALD-F.IZNMALDNOVI AS MALCEN, "
                    + "CONCAT(S.SIFRA, '-IZ-', F.RACUN, '/',RIGHT(YEAR(F.DATUMFAKT),2)) AS BROJ_FAKTURE, F.DATUMFAKT AS DATUM_FAKTURE, F.RBR, "
                    + "N.SIFRA AS SIFRAN, '' BAR_KOD, "
                    + "CONCAT(N.NAZIV, ' RACUN: ' ,F.RACUN) AS ARTIKAL, ''KLJUCPDVOSLOBODJENJA, ''BROJPDVOSLOBODJENJA, ''NAPOMENA, ''RACUN, ''BROJOTPREMNICE, ''GLNBROJ,"
                    + "K.SIFRA SIFRAK, K.NAZIV AS NAZIV_KOMT, K.MESTO, K.ADRESA ADRESA, K.IDENTBROJ, K.PDVBROJ, K.MATICNI, K.JBKJS, K.SEF,"
                    + "((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, ''ISTOVAR, ME.NAZIV MJESTO,ME.POSTANSKIBROJ, "
                    + "0 RABVEL, '' AS BROJUGOVORA, PR.ZIRORACUN1, PR.ZIRORACUN2, PR.ZIRORACUN3, PR.ZIRORACUN4, PR.ZIRORACUN5 "
                    + " FROM knjizna_obavijest AS F LEFT OUTER JOIN skla AS S ON F.SKLAID = S.ID "
                    + "LEFT OUTER JOIN komt AS K ON F.KOMTID = K.ID "
                    + " LEFT OUTER JOIN mesto AS ME ON K.MESTO = ME.SIFRA "
                    + " LEFT OUTER JOIN nomen AS N ON N.SIFRA=99999 "
                    + " LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.id"
                    + " LEFT OUTER JOIN pred_racun AS PR ON PR.KOMTID=F.KOMTID"
                    + " WHERE F.SKLAID = ? " + (Opcije.viseGodina ? " AND F.GODINA=? " : "") + " AND F.DOK = ?";
            CursorTableModel cursor = DataCollector.vratiKursorZa(sql, params);
            // The partner's SEF flag decides directly. When it is off, the partner is checked
            // again through E_FaktureXml.daLiJeSef using its code, MATICNI and JBKJS.
            boolean sef = cursor.getBoolEunAtCol("SEF");
            SystemOut.println("SEF: " + sef);
            if (!sef) {
                // A JBKJS of exactly five characters is kept as is. A longer one loses only its
                // sixth character, so 123456789 becomes 12345789. A shorter one is only trimmed.
                String jbkjs = ((cursor.getStringAtCol("JBKJS").length() == 5) ? (cursor.getStringAtCol("JBKJS")) : ((cursor.getStringAtCol("JBKJS").length() > 5) ? (new StringBuilder(cursor.getStringAtCol("JBKJS")).deleteCharAt(5).toString()) : cursor.getStringAtCol("JBKJS").trim()));
                sef = E_FaktureXml.daLiJeSef(cursor.getIntAtCol("SIFRAK"), cursor.getStringAtCol("MATICNI"), jbkjs);
            }
            if (sef) {
                // Generates the e-invoice XML from the cursor with the fixed arguments shown. A
                // partner outside the system gets a message instead.
                E_FaktureXml.generisiXmlEfakt(cursor, false, "RSD", cursor.getStringAtCol("NAPOMENA"), "381", true, "");
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Komitent nije u sistemu elektronskih faktura!");
                SwingUtil.setFocusTo(txtDok, true);
            }
        } else {
            application.showFrame(new IzvjestajPregledaKO(application));
        }
    }

    /**
     * Prints the document. Company data comes from Procedure, and partner, place and warehouse
     * data come from three table reads, each of which falls back to empty text or 0 when no row is
     * found.
     */
    @Override
    public void printPressed(Component aControl) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("datum", Util.formatDate(dpo));
        paramsMap.put("vrprom", vrprom);
        // The partner is read by komtID, which citanje or the PDV_DOD check has set.
        dodajUslov("ID", komtID);
        CursorTableModel rs = readTab("komt");
        String naziv_komt = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        String adresa_komitenta = !rs.isEmpty() ? rs.getStringAtCol("ADRESA") : "";
        String jib_komitenta = !rs.isEmpty() ? rs.getStringAtCol("IDENTBROJ") : "";
        String pdv_broj = !rs.isEmpty() ? rs.getStringAtCol("PDVBROJ") : "";
        int mjesto_komtitenta = !rs.isEmpty() ? rs.getIntAtCol("MESTO") : 0;
        paramsMap.put("sifra_komitenta", sifraK);
        paramsMap.put("naziv_komitenta", naziv_komt);
        paramsMap.put("adresa_komitenta", adresa_komitenta);
        paramsMap.put("jib_komitenta", jib_komitenta);
        paramsMap.put("pdvbroj", pdv_broj);

        // The partner's MESTO code selects the place name from mesto.
        dodajUslov("SIFRA", mjesto_komtitenta);
        rs = readTab("mesto");
        String naziv_mjesta_komitenta = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
        paramsMap.put("naziv_mjesta_komitenta", naziv_mjesta_komitenta);

        // This read leaves rs on the warehouse row, which the next lines use for both the name and
        // VRSTA_SKLADISTA.
        dodajUslov("ID", sklaID);
        rs = readTab("skla");
        String naziv_skladista = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";

        paramsMap.put("sifra_skladista", sifraS);
        paramsMap.put("naziv_skladista", naziv_skladista);
        paramsMap.put("skla_vrsta", !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");

        // A cancelled print dialog ends printing before any report is started.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarKarton", getTitle());
        if (!sd.execute()) {
            return;
        }
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        // Picks the report in this order: version S, version H, the ICM option, a zero sklaID,
        // otherwise the default. The grid rows in pom_kartica are the report's data.
        new PokreniReport((Opcije.verzija.equalsIgnoreCase("S") ? "KnjiznaObavjestSrbEfakt" : (Opcije.verzija.equalsIgnoreCase("H") ? "KnjiznaObavjestHR" : (Opcija.ukljuceno(Opcija.ICM) ? "KnjiznaObavjestICM" : (sklaID == 0 ? "KnjiznaObavjestMP" : "KnjiznaObavjest")))), pom_kartica, paramsMap, application, sd.naStampac, sd.stampacOpciono);
    }

    /**
     * Copies every editable field into its member. Unparsable numbers become 0 and dates go
     * through Util.strToDate, so later checks treat 0 and null as not entered. Verification is
     * true only for D, in either case.
     */
    @Override
    public void saEkrana() {
        sifraS = NumberUtil.strToIntDef(txtSifraS.getText(), 0);
        dok = NumberUtil.strToIntDef(txtDok.getText(), 0);
        dpo = Util.strToDate(txtDPO.getText());
        datumV = Util.strToDate(txtDatumV.getText());
        verifikacija = "D".equalsIgnoreCase(txtVerifikacija.getText().trim());
        sifraK = NumberUtil.strToIntDef(txtSifraK.getText(), 0);
        pdv_dod = txtPdv_dod.getText().trim();
        rbr = NumberUtil.strToIntDef(txtRbr.getText(), 0);
        racun = txtRacun.getText().trim();
        datumFakt = Util.strToDate(txtDatumFakt.getText());
        iznmald = NumberUtil.strToDoubleDef(txtIznMald.getText(), 0);
        rabvel = NumberUtil.strToDoubleDef(txtRabat.getText(), 0);
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText(), 0);
        iznmaldNovi = NumberUtil.strToDoubleDef(txtIznMaldNovi.getText(), 0);
    }

    /**
     * Sets captions and widths only when the grid cursor has columns, and gives DOK zero widths so
     * it stays hidden. onItemSelect reads RBR from column 0, so RBR must stay first in the onShow
     * query.
     */
    @Override
    protected void configureTable() {
        if (pom_kartica.getColumnCount() != 0) {
            getTable().setModel(pom_kartica);
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 45, 85);
            SwingUtil.setColumn(tblSpisak, "RACUN", "Račun", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "DATUMFAKT", "Dat.fakture", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "IZNMALD", "Raniji iznos", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "UMANJENJE", "Umanjenje", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "IZNMALDNOVI", "Novi iznos", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "IZPDV", "Raniji izn.pdv-a", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "IZPDVNOVI", "Novi izn.pdv-a", 30, 120, 350);
            SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);

        }
        super.configureTable();
    }

    /**
     * Reloads all items of the current document into pom_kartica and rebinds the table.
     */
    @Override
    public void onShow() {
        // Parameters follow the placeholders in order: sklaID, then godina only with viseGodina,
        // then dok.
        ArrayList<Object> params = new ArrayList<>();
        params.add(sklaID);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(dok);
        // UMANJENJE is computed as the earlier minus the new amount; for example, 1000 and 900
        // give 100.
        String sql = "SELECT RBR, DPO, RACUN, DATUMFAKT, ROUND(IZNMALD, 2) AS IZNMALD, ROUND(IZNMALD - IZNMALDNOVI, 2) AS UMANJENJE, "
                + "ROUND(IZNMALDNOVI, 2) AS IZNMALDNOVI, ROUND(IZPDV, 2) AS IZPDV, ROUND(IZPDVNOVI, 2) AS IZPDVNOVI, "
                + "DOK FROM knjizna_obavijest AS KO WHERE KO.SKLAID = ? "
                + (Opcije.viseGodina ? " AND KO.GODINA=? " : "")
                + " AND KO.DOK = ?";
        pom_kartica = DataCollector.vratiKursorZa(sql, params);
        configureTable();
    }

    /**
     * Shows the header. A new document gets today's date, an empty verification date and no
     * partner. The partner name is then refreshed and the grid and saldo reloaded.
     */
    public void naEkran() {
        txtDPO.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtVerifikacija.setText(verifikacija ? "D" : "N");
        txtDatumV.setText(slogPronadjen ? Util.formatDate(datumV) : null);
        txtSifraK.setText(slogPronadjen ? ("" + sifraK) : "");
        txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");
        NazivPoKljucuListener.odreagujZa(txtSifraK);

        onShow();
        podesiSaldo();
    }

    /**
     * Reads the header from the document rows. Every item row repeats DPO, DATUMV, VERDANE, KOMTID
     * and PDV_DOD, so reading the result gives those header values. Copies of the verification
     * flag and date are kept for change detection.
     */
    @Override
    public boolean citanje() {
        saEkrana();

        dodajUslov("SKLAID", sklaID);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);

        CursorTableModel rs = readTab("knjizna_obavijest");
        slogPronadjen = !rs.isEmpty();

        dpo = (slogPronadjen ? rs.getDateAtCol("DPO") : null);
        datumV = (slogPronadjen ? rs.getDateAtCol("DATUMV") : null);
        datumV_stara = (slogPronadjen ? rs.getDateAtCol("DATUMV") : null);

        verifikacija = (slogPronadjen ? rs.getBoolEunAtCol("VERDANE") : false);
        verifikacija_stara = (slogPronadjen ? rs.getBoolEunAtCol("VERDANE") : false);
        komtID = (slogPronadjen ? rs.getIntAtCol("KOMTID") : 0);
        pdv_dod = (slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "");

        // Turns KOMTID back into the partner code and stores it in stari_komitent, so the partner
        // is locked for the next items.
        dodajUslov("ID", komtID);
        rs = findCol("komt", "SIFRA");
        sifraK = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
        stari_komitent = sifraK;
        return slogPronadjen;
    }

    /**
     * Inserts one item row with the full key plus the header values repeated.
     */
    public boolean upis() {
        dodajUslov("SKLAID", sklaID);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("RBR", rbr);

        // Null dates are stored as the fixed literal date instead of null.
        dodajUpis("DPO", (dpo == null ? Util.strToDate("01.01.0001") : dpo));
        dodajUpis("DATUMV", (datumV == null ? Util.strToDate("01.01.0001") : datumV));
        dodajUpis("KOMTID", komtID);
        // PDV_DOD is written only for versions B and S.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUpis("PDV_DOD", pdv_dod);
        }
        dodajUpis("VERDANE", verifikacija ? "D" : "N");

        dodajUpis("RACUN", racun);
        dodajUpis("DATUMFAKT", datumFakt);
        dodajUpis("IZNMALD", iznmald);
        dodajUpis("RABVEL", rabvel);
        dodajUpis("IZNOSRAB", iznosrab);
        dodajUpis("IZNMALDNOVI", iznmaldNovi);
        dodajUpis("IZPDV", izPDV);
        dodajUpis("IZPDVNOVI", izPDVNovi);
        // PROMETID links the item to the earlier invoice found during the txtDatumFakt check, and
        // SIFKOR records the user code.
        dodajUpis("PROMETID", prometID);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        return insertTab("knjizna_obavijest");
    }

    /**
     * Puts the picked row's RBR, from column 0, into txtRbr. In edit mode it moves on to txtRacun.
     * Otherwise it loads the item through the racun listener and keeps the whole row selected in
     * the focused table.
     */
    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRbr.setText(pom_kartica.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtRacun, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtRacun);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }

    /**
     * Deletes the single item selected by the full key including RBR.
     */
    public boolean brisanje() {
        dodajUslov("SKLAID", sklaID);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        dodajUslov("RBR", rbr);
        return deleteTab("knjizna_obavijest");
    }

    /**
     * Validates the form in entry order and stops at aControl: each branch that tests for aControl
     * returns true once every earlier field has passed. On the way it resolves ids, proposes
     * numbers, loads the earlier invoice values and computes the discount, so calling it for a
     * later control repeats all of those steps. Each failure shows a message, moves focus to the
     * offending field and returns false.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifraS) {
            return true;
        }
        saEkrana();
        // A zero warehouse code is accepted only when Dodatak.dragstes() holds. A non-zero code
        // must have produced a name through its lookup.
        if (sifraS == 0 && !Dodatak.dragstes()) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }
        if (sifraS != 0 && txtSifraSNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru skladišta!");
            SwingUtil.setFocusTo(txtSifraS, true);
            return false;
        }

        // Resolves sklaID from the warehouse code within the current company. It then proposes the
        // first free DOK for that warehouse, the year and type KO.
        if (aControl == txtDok) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraS);
            CursorTableModel rs = findCol("skla", "ID");
            sklaID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaID);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("KO");
            PrviSlobodanBrojListener.pronadji(txtDok, "knjizna_obavijest", "DOK", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM = ?", paramsDok, "DOK");
            return true;
        }
        if (dok == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite broj dokumenta!");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }
        // Up to the date field, only warehouse and document are required.
        if (aControl == txtDPO) {
            return true;
        }

        if (dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite datum!");
            SwingUtil.setFocusTo(txtDPO, true);
            return false;
        }
        // Reaching the verification field makes the verification date focusable and arms the
        // confirmation through bio.
        if (aControl == txtVerifikacija) {
            txtDatumV.setFocusable(true);
            bio = true;
            return true;
        } else {

            // For later controls, the date field is editable and white only while the document is
            // verified.
            txtDatumV.setFocusable(verifikacija);
            txtDatumV.setBackground(verifikacija ? Color.white : pozadina);
            // A change to verified that the user made while passing the field asks for
            // confirmation. On yes, VERDANE is set to D on all rows of the document at once, keyed
            // by warehouse, year and DOK.
            if (verifikacija && bio && verifikacija != verifikacija_stara) {
// promenio je podatak

                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite verifikovati dokument?");
                bio = false;
                if (potvrda) {
                    ArrayList<Object> paramsUpdate = new ArrayList<>();
                    paramsUpdate.add(sklaID);
                    if (Opcije.viseGodina) {
                        paramsUpdate.add(godina);
                    }
                    paramsUpdate.add(dok);
                    SwingUtil.setFocusTo(txtDatumV, true);
                    IzmjenaPoljaZaDokument.izmjeniPolje("D", "knjizna_obavijest", "VERDANE", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND DOK=? ", paramsUpdate);
                } else {
                    // On no, the flag returns to its stored value, the field shows N and focus
                    // jumps to the partner.
                    verifikacija = verifikacija_stara;
                    txtVerifikacija.setText("N");
                    SwingUtil.setFocusTo(txtSifraK, true);
                }
            }
            if (aControl == txtDatumV) {
                return true;
            }
            // A verified document needs a verification date.
            if (verifikacija && datumV == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite datum verifikacije!");
                SwingUtil.setFocusTo(txtDatumV, true);
                return false;
            }
            // A changed verification date is confirmed and written to every row of the document at
            // once. The stored copy is then updated, so the question is not asked again.
            if (datumV_stara != null && datumV != null && datumV_stara.compareTo(datumV) != 0) {
// promenio je podatak
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite " + Nazivi.promjenu(false) + " datuma verifikacije\"" + Util.formatDate(datumV_stara) + " \"  na\"" + Util.formatDate(datumV) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtDatumV.setText(Util.formatDate(datumV_stara));
                    txtDatumV.requestFocus();
                    return false;
                }
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(sklaID);
                if (Opcije.viseGodina) {
                    paramsUpdate.add(godina);
                }
                // These parameters, sklaID, godina, vrprom and dok, match the placeholders of the
                // update in that order.
                paramsUpdate.add(vrprom);
                paramsUpdate.add(dok);
                IzmjenaPoljaZaDokument.izmjeniPolje(datumV, "knjizna_obavijest", "DATUMV", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM = ? AND DOK=? ", paramsUpdate);
                datumV_stara = datumV;
            }
            // The first verification date on a document that had none is confirmed and written the
            // same way.
            if (datumV_stara == null && verifikacija) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite datuma verifikacije na \"" + Util.formatDate(datumV) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
                if (!potvrda) {
                    txtDatumV.setText(Util.formatDate(datumV_stara));
                    txtDatumV.requestFocus();
                    return false;
                }
                ArrayList<Object> paramsUpdate = new ArrayList<>();
                paramsUpdate.add(sklaID);
                if (Opcije.viseGodina) {
                    paramsUpdate.add(godina);
                }
                paramsUpdate.add(vrprom);
                paramsUpdate.add(dok);
                IzmjenaPoljaZaDokument.izmjeniPolje(datumV, "knjizna_obavijest", "DATUMV", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND VRPROM = ? AND DOK=? ", paramsUpdate);
                datumV_stara = datumV;
            }
        }
        if (aControl == txtSifraK) {
            return true;
        }
        // Beyond the partner field, a partner code with a found name is required.
        if (sifraK == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite šifru komitenta!");
            SwingUtil.setFocusTo(txtSifraK, true);
            return false;
        }
        if (sifraK != 0 && txtSifraKNaziv.getText().trim().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite ispravnu šifru komitenta!");
            SwingUtil.setFocusTo(txtSifraK, true);
            return false;
        }
        // After the first saved item, or for a loaded document, the partner is fixed. The old code
        // is restored in the field.
        if (stari_komitent != 0 && stari_komitent != sifraK) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne možete " + Nazivi.mijenjati(false) + " šifru komitenta na dokumentu!");
            txtSifraK.setText("" + stari_komitent);
            SwingUtil.setFocusTo(txtSifraK, true);
            return false;
        }

        // Resolves komtID and the partner's ENTITET. For version S on a new document, PDV_DOD is
        // proposed from obr_popdv_veza by the KO form, the vrprom and that entity, and its name is
        // refreshed.
        if (aControl == txtPdv_dod) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraK);
            CursorTableModel rs = readTab("komt");
            komtID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            String entitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
            if (Opcije.verzija.equalsIgnoreCase("S") && !slogPronadjen) {
                dodajUslov("OBRAZAC", "KO");
                dodajUslov("VRPROM", vrprom);
                dodajUslov("ENTITET", entitet);
                rs = readTab("obr_popdv_veza");
                pdv_dod = !rs.isEmpty() ? rs.getStringAtCol("PDV_DOD") : "";
                txtPdv_dod.setText("" + pdv_dod);
                NazivPoKljucuListener.odreagujZa(txtPdv_dod);
            }
            return true;
        }

        // Proposes the first free RBR among the rows of this document.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaID);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add(dok);
            PrviSlobodanBrojListener.pronadji(txtRbr, "knjizna_obavijest", "RBR", " where SKLAID=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND DOK = ?", paramsDok);
            return true;
        }
        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite redni broj!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // Rebinds the invoice browse now that sklaID and komtID are known.
        if (aControl == txtRacun) {

            if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
                KeyListeners.poveziBrowseKnjiznaObavjestZbirni(txtRacun, sklaID, komtID, application, potvrda);
            } else {
                KeyListeners.poveziBrowseKnjiznaObavjest(txtRacun, sklaID, komtID, application, potvrda);
            }
            return true;
        }
        if (racun.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite račun!");
            SwingUtil.setFocusTo(txtRacun, true);
            return false;
        }

        // Leaving the invoice field checks for reuse and loads the earlier amounts.
        if (aControl == txtDatumFakt) {

            ArrayList<Object> params = new ArrayList<>();
            params.add(sklaID);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add(racun);
            // Finds the newest item, by date, document and RBR, that already uses this invoice
            // number in the same warehouse and year.
            String sql_proveraRacuna = "SELECT DOK, DATUMFAKT, RBR FROM "
                    + "knjizna_obavijest WHERE SKLAID = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND RACUN = ? "
                    + "ORDER BY DPO DESC, DOK DESC, RBR DESC LIMIT 1";
            CursorTableModel rs = DataCollector.vratiKursorZa(sql_proveraRacuna, params);

            int dokumentProvera = !rs.isEmpty() ? rs.getIntAtCol("DOK") : 0;
            Date datumProvera = !rs.isEmpty() ? rs.getDateAtCol("DATUMFAKT") : null;
            int rbrProvera = !rs.isEmpty() ? rs.getIntAtCol("RBR") : 0;

            // An invoice already used is rejected unless Dodatak.blagoleks() holds. In that case
            // only a notice is shown, and the reduction is computed from the previously reduced
            // values.
            if (!rs.isEmpty()) {
                if (!Dodatak.blagoleks()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Račun je već upisan u knjižnu " + Nazivi.obavijest(false) + "! \nDokument: " + dokumentProvera + "\nDatum: " + Util.formatDate(datumProvera) + "\nRbr: " + rbrProvera);
                    SwingUtil.setFocusTo(txtRacun, true);
                    return false;
                }
                SwingUtil.prikaziObavjestenje(this, "Račun je već upisan u knjižnu " + Nazivi.obavijest(false) + "! \nDokument: " + dokumentProvera + "\nDatum: " + Util.formatDate(datumProvera) + "\nRbr: " + rbrProvera + "\nKnjižna " + Nazivi.obavijest(false) + " će se obračunati na prethodno umanjene " + Nazivi.vrijednosti(false) + ".");
            }

            // The parameter order here is sklaID, IZ, racun, then the year, which matches the year
            // placeholder placed last in all three queries below.
            params = new ArrayList<>();
            params.add(sklaID);
            params.add("IZ");
            params.add(racun);
            if (Opcije.viseGodina) {
                params.add(Procedure.godina_preduzeca);
            }
            String sql_raniji_iznos = " ";
            // With PUMPA_BOSS, the racun is matched against ZBIRNI, and the lines of all grouped
            // invoices are summed by their ZBIRNI value.
            if (Opcija.ukljuceno(Opcija.PUMPA_BOSS)) {
                sql_raniji_iznos = "SELECT P.DPOZBIRNI DPO, P.ZBIRNI ID, SUM(PS.IZNMALD - PS.IZNOSRAB) AS IZNOS, SUM(PS.IZPDV) AS IZPDV, POREZID "
                        + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.ZBIRNI = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " "
                        + "GROUP BY P.ZBIRNI";
            } else if (Dodatak.blagoleks() && dokumentProvera != 0) {
                // When blagoleks allows a reused invoice, the amounts are the new amount and new
                // VAT of the earlier credit-note item found above.
                sql_raniji_iznos = "SELECT P.DPO, P.ID, (KO.IZNMALDNOVI) AS IZNOS, (KO.IZPDVNOVI) AS IZPDV, PS.POREZID  "
                        + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID "
                        + "LEFT OUTER JOIN knjizna_obavijest AS KO ON "
                        + "  P.SKLAID = KO.SKLAID " + (Opcije.viseGodina ? " AND P.GODINA=KO.GODINA " : "") + " AND KO.VRPROM = 'KO' AND KO.DOK = " + dokumentProvera + " AND KO.RBR = " + rbrProvera
                        + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " "
                        + "ORDER BY P.DOK LIMIT 1 ";
            } else {
                // Otherwise the invoice lines are summed as amount minus line discount, with their
                // VAT. For example, lines of 600 less 50 and 500 less 50 give 1000.
                sql_raniji_iznos = "SELECT P.DPO, P.ID, SUM(PS.IZNMALD - PS.IZNOSRAB) AS IZNOS, SUM(PS.IZPDV) AS IZPDV, POREZID "
                        + "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
                        + "WHERE P.SKLAID = ? AND P.VRPROM = ? AND P.DOK = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " "
                        + "GROUP BY P.DOK "; 
            }

            rs = DataCollector.vratiKursorZa(sql_raniji_iznos, params);

            // When no invoice is found, the amounts become 0 and the invoice date becomes null.
            // The date check that follows then stops at txtDatumFakt.
            prometID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            iznmald = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("IZNOS"), 2) : 0d;
            izPDV = !rs.isEmpty() ? NumberUtil.round(rs.getDoubleAtCol("IZPDV"), 2) : 0d;
            porezID = !rs.isEmpty() ? rs.getIntAtCol("POREZID") : 0;
            datumFakt = !rs.isEmpty() ? rs.getDateAtCol("DPO") : null;

            txtIznMald.setText("" + NumberUtil.round(iznmald, 2));
            txtIznBezPDV.setText("" + NumberUtil.round(iznmald, 2));
            txtIznRanijiInzosPDV.setText("" + NumberUtil.round(izPDV, 2));
            txtDatumFakt.setText(Util.formatDate(datumFakt));

            // The VAT rate comes from the tax id of the invoice line; with no porez row it is 0.
            dodajUslov("ID", porezID);
            rs = readTab("porez");
            spoljnaPronadjena = !rs.isEmpty();
            pdvProcenat = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;

            return true;
        }
        if (datumFakt == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite datum fakture!");
            SwingUtil.setFocusTo(txtDatumFakt, true);
            return false;
        }
        if (aControl == txtRabat) {
            return true;
        }
        // A non-zero percentage overrides the typed amount. With 1000 and 10 percent, the discount
        // is 100 and the new amount is 900.
        if (aControl == txtIznosrab) {
            if (rabvel != 0) {
                iznosrab = NumberUtil.round(iznmald * rabvel / 100, 2);
                iznmaldNovi = NumberUtil.round(iznmald - iznosrab, 2);
                // For warehouse vrsta M or Q, VAT is extracted from the amount: 900 at 20 percent
                // gives 900·20/120 = 150. Otherwise it is added on top: 900·20/100 = 180.
                izPDVNovi = NumberUtil.round(iznmaldNovi * pdvProcenat / (100 + ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) ? pdvProcenat : 0)), 2);

                txtIznosrab.setText("" + iznosrab);
                txtIznMaldNovi.setText("" + iznmaldNovi);
                txtIznUmanjenja.setText("" + iznosrab);
                txtIznNoviInzosPDV.setText("" + izPDVNovi);
                txtRazlikaPDV.setText("" + NumberUtil.round(izPDV - izPDVNovi, 2));
            }
            return true;
        }
        // With no percentage, it is derived from the amount. A discount of 50 on 1000 gives 5
        // percent and a new amount of 950, and VAT follows the same rule as above.
        if (aControl == txtRadiFocus) {
            if (rabvel == 0) {
                rabvel = NumberUtil.round(iznosrab * 100 / iznmald, 2);
                iznmaldNovi = NumberUtil.round(iznmald - iznosrab, 2);
                izPDVNovi = NumberUtil.round(iznmaldNovi * pdvProcenat / (100 + ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()) ? pdvProcenat : 0)), 2);

                txtRabat.setText("" + rabvel);
                txtIznMaldNovi.setText("" + iznmaldNovi);
                txtIznUmanjenja.setText("" + iznosrab);
                txtIznNoviInzosPDV.setText("" + izPDVNovi);
                txtRazlikaPDV.setText("" + NumberUtil.round(izPDV - izPDVNovi, 2));
            }
            return true;
        }

        // A full check requires both the percentage and the amount to be non-zero.
        if (rabvel == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite rabat!");
            SwingUtil.setFocusTo(txtRabat, true);
            return false;
        }

        if (iznosrab == 0) {
            SystemOut.println("iznosrab************aControl = " + aControl);
            SwingUtil.prikaziNeispravanUnos(this, "Molimo vas, unesite rabat!");
            SwingUtil.setFocusTo(txtIznosrab, true);
            return false;
        }
        return true;
    }

    /**
     * Re-reads the header, so only a stored document is offered for deletion, and asks for
     * confirmation naming DOK before the inherited deletion runs.
     */
    @Override
    public void deleteDokPressed(Component control) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtDok, true);
    }

    /**
     * Deletes all items of the document, since RBR is not part of the condition.
     */
    @Override
    public boolean brisanjeDok() {
        dodajUslov("SKLAID", sklaID);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrprom);
        dodajUslov("DOK", dok);
        return deleteTab("knjizna_obavijest");
    }

    /**
     * On closing, removes the kontrola rows for this warehouse, type and computer name.
     */
    @Override
    public void onClose() {
        dodajUslov("SKLAID", sklaID);
        dodajUslov("VRPROM", vrprom);
        dodajUslov("SIFKOR", Procedure.computername);
        deleteTab("kontrola");
    }
}
