/*
 * Posts a reservation (predrac) as a pair of transfer movements under one new document number. One
 * is an outgoing PI record in the transfer warehouse, the other an incoming PU record in the
 * chosen retail warehouse. The constructor resolves warehouse, movement-type and partner names,
 * and onShow loads the reservation lines into pom_kartica, dropping lines the transfer warehouse
 * cannot cover. unosIspravanDo drives entry field by field: Rbr picks the next free PU number, the
 * price field loads one line, and the zero-width txtRadiFokusa writes the typed retail price back
 * into pom_kartica. printPressed checks again, writes PI and PU headers and lines for each row,
 * updates prices, then opens PrometUlaz on the new number.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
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
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/*
 * SHOW AND RESOURCE HANDLER
 */
public class PromPredracKnjizenjePrenosniceUL extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 1L;
    /**
     * Placeholders in order: cenovnik SKLAID, lager SKLAID, predrac SKLAID, GODINA only when
     * Opcije.viseGodina, then VRPROM and DOK; onShow must add parameters in exactly this order.
     * 'Nab. cijena' is the average value per unit in stock, or 0 when stock is not positive.
     * Example: VREDPRODUL 150, VREDPRODIZ 50, KOLUL 30, KOLIZ 10 gives 100/20 = 5.000, and with
     * KOL 4 'Nab. Iznos' is 20.00. Rbr must stay column 0 and 'Nab. Iznos' and 'MP Iznos' columns
     * 6 and 8. Code reads Rbr by index and configureTable compares columns 6 and 8. The optional
     * SERIJA columns come after them, so they do not shift these indexes.
     */
    private String SQL_LIST
            = "SELECT PS.RBR AS 'Rbr', N.SIFRA AS 'Artikal', N.NAZIV AS 'Naziv artikla', (L.KOLUL-L.KOLIZ) AS LAGER, PS.KOL AS 'Kolicina', "
            + "if(L.KOLUL-L.KOLIZ>0,round((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),3),0.00) AS 'Nab. cijena', "
            + "ROUND(if(L.KOLUL-L.KOLIZ>0,round((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),3),0.00) * PS.KOL, 2) AS 'Nab. Iznos', "
            + "PS.MALCEN 'MP Cijena', ROUND((PS.MALCEN * PS.KOL), 2)  AS 'MP Iznos', "
            + ((Opcije.serija) ? "PS.SERIJA AS SERIJA,PS.ROK_TRAJANJA, " : "")
            + "PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK,"
            + " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(N.SIFRA)SIFRAN,"
            + " PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,PS.AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO, "
            + " 0.01 AS UPOREDJIVANJE, N.OZNAKA, N.PROIZVOD, P.SKLAID, PS.NOMENID "
            + " FROM predracs AS PS "
            + " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
            + " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=?  AND C.NOMENID=PS.NOMENID "
            + " LEFT OUTER JOIN lager AS L ON L.SKLAID=?  AND L.NOMENID=PS.NOMENID "
            + " WHERE P.SKLAID=?  " + ((Opcije.viseGodina) ? " AND P.GODINA=? " : "")
            + " AND P.VRPROM=? AND P.DOK=? ORDER BY PS.RBR";

    /**
     * Database ID of the transfer warehouse, resolved from sifraSkladistaVp; used as SKLAID for
     * the lager and cenovnik joins, the stock check and the PI records.
     */
    private int skladistePrenosnoid = 0;
    /**
     * Code of the transfer warehouse; in "UL" mode the constructor takes it from aPrs instead of
     * aSifras.
     */
    private int sifraSkladistaVp = 0;
    private String sifraSkladistaVpNatpis = "";
    /**
     * Database ID of the retail warehouse, or 0 when its code does not resolve; predrac lookups
     * and PU records are keyed on it.
     */
    private int skladisteId = 0;
    /**
     * Code of the retail warehouse; stays 0 unless the constructor runs in "UL" mode or the user
     * types one, and 0 blocks both the onShow stock filter and every field check except
     * txtSkladiste.
     */
    private int sifraSkladistaMp = 0;
    /**
     * Warehouse type of the retail warehouse; "M" is required by unosIspravanDo (unless the 401
     * option is set) and makes printPressed subtract VAT from the margin.
     */
    private String vrstaSkladistaMp = "";
    /**
     * Movement type of the reservation; used as the VRPROM filter whenever the predrac header is
     * looked up.
     */
    private String vrstaPromjeneRezervacije = "";
    private final String vrstaPrometa = "PU";
    private String vrstaPrometaNatpis = "";
    /**
     * Number of the reservation being posted; part of every predrac lookup.
     */
    private int dokumentRezervacije = 0;
    private Date datum = null;
    private int sifrak = 0;
    private String sifrakNatpis = "";
    /**
     * Number of the new PI/PU pair, filled in when Rbr is entered; both sides carry it so they can
     * be matched later, and printPressed refuses to post while a PU with this number already
     * exists.
     */
    private int dokumentPrometa = 0;
    /**
     * Reservation line currently being edited; set from txtRbr and matched against the Rbr column.
     */
    private int rbr = 0;
    private int godina = 0;
    private int sifraArtikla = 0;
    private String nazivArtikla = "";
    /**
     * Quantity of the line last loaded through txtMpCijena; the txtRadiFokusa branch multiplies
     * the new price by it.
     */
    private double kolicina = 0d;
    private double nabavnaCijena = 0d;
    private double vpCijena = 0d;
    private double mpCijena = 0d;
    /**
     * Set true when the price-field lookup finds a line with the current rbr; the line fields are
     * filled only while it is true.
     */
    boolean stavkaPronadjena = false;

    private JTextField txtSifraPrenosno;
    private JTextField txtSifraPrenosnoNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtSkladiste;
    private JTextField txtSkladisteNatpis;
    private JTextField txtDok;
    private JTextField txtDatumPrenosnice;
    private JTextField txtKomitent;
    private JTextField txtKomitentNaziv;
    private JTextField txtRbr;
    private JTextField txtSifraArtikla;
    private JTextField txtNazivArtikla;
    private JTextField txtJmArtikla;
    private JTextField txtKolicina;
    private JTextField txtNabavnaCijena;
    private JTextField txtVpCijena;
    private JTextField txtMpCijena;
    /**
     * Zero-width field placed after the price field; reaching it commits the typed price into
     * pom_kartica.
     */
    private JTextField txtRadiFokusa;

    private JButton btnKnjizenje;

    /**
     * Receives the first free NI number picked in automatskaNivelacija.
     */
    private JTextField txtNI_Dok;
    /**
     * Starts with no columns, so configureTable does nothing until onShow replaces it with the
     * query result.
     */
    CursorTableModel pom_kartica = new CursorTableModel();//Tabela za uz dokumente

    /**
     *
     * @param aApp
     * @param aSifras - Šifra skladišta sa kojeg se skida
     * @param aGodina - Unosna godina
     * @param aVrprom - Vrsta dokumenta
     * @param aDok - Ukucani dokument
     * @param aPrs - Šifra primaoca tj. prenosno skladište
     * @param aDpo - Datum prenosnice
     * @param aValuta - Datum valute
     * @param aRacun - Broj računa
     * @param aSifrak - Šifra komitenta
     * @param aBrojDana - Broj dana valute
     * @param aMaloprodaja - Birano skladište je maloprodaja
     */
    public PromPredracKnjizenjePrenosniceUL(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs, Date aDpo,
            Date aValuta, String aRacun, int aSifrak, int aBrojDana, Boolean aMaloprodaja) {

        // Each lookup below first adds its filter values with dodajUslov and then calls readTab.
        super(aApp);
        setTitle("Knjiženje ulaza u prenosnice");
        sifraSkladistaVp = aSifras;
        vrstaPromjeneRezervacije = aVrprom;
        // In "UL" mode the roles swap: aPrs becomes the transfer warehouse and aSifras the retail
        // one, whose ID, type and name are resolved here. Otherwise skladisteId and
        // sifraSkladistaMp stay 0 until the user enters a warehouse.
        if (aVrprom.equalsIgnoreCase("UL")) {
            sifraSkladistaVp = aPrs;
            sifraSkladistaMp = aSifras;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifraSkladistaMp);
            CursorTableModel rs = readTab("skla");
            // An empty result leaves ID 0 and type "", which later fails the retail-warehouse
            // check in unosIspravanDo.
            skladisteId = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
            vrstaSkladistaMp = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
            txtSkladiste.setText("" + sifraSkladistaMp);
            txtSkladisteNatpis.setText((!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");
        }

        godina = aGodina;
        dokumentRezervacije = aDok;
        datum = aDpo;
        sifrak = aSifrak;

        // Transfer warehouse lookup, scoped to the current company; it fills the ID used by onShow
        // and by both halves of the posting.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladistaVp);
        CursorTableModel rs = readTab("skla");
        skladistePrenosnoid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        sifraSkladistaVpNatpis = (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "";
        txtSifraPrenosno.setText("" + sifraSkladistaVp);
        txtSifraPrenosnoNatpis.setText(sifraSkladistaVpNatpis);

        // Only the display name of the fixed PU type is read here.
        dodajUslov("VRSTA", vrstaPrometa);
        rs = readTab("vrsta");
        vrstaPrometaNatpis = (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "";
        txtVrprom.setText(vrstaPrometa);
        txtVrpromNatpis.setText(vrstaPrometaNatpis + "");

        // Partners are filtered by company only when the komtpred option is on; otherwise the code
        // alone selects the row.
        if (Opcije.komtpred) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");
        sifrakNatpis = (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "";
        txtKomitent.setText(sifrak + "");
        txtKomitentNaziv.setText(sifrakNatpis + "");

        txtDatumPrenosnice.setText(Util.formatDate(datum));
        // Focus goes to the warehouse field and then to Rbr, so with a preset warehouse the user
        // starts at the line number.
        SwingUtil.setFocusTo(txtSkladiste, true);
        SwingUtil.setFocusTo(txtRbr, true);
        pack();
    }

    /*
     * CREATE COMPONENTS
     */
    protected void initComponents() {

        // The warehouse code is the only editable header field; F-key browsing and name lookup are
        // attached to it below.
        txtSkladiste = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtSkladiste.setDocument(new NumberDocument(3));
        // The ProveraUnosaListener ties the field to this frame; unosIspravanDo has a branch for
        // txtSkladiste.
        txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
        txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(170);
        txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
        txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtVrprom = SwingUtil.createReadOnlyTextField(30);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(120);

        txtSifraPrenosno = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtSifraPrenosnoNatpis = SwingUtil.createReadOnlyTextField(150);
        txtDok = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
        txtDatumPrenosnice = SwingUtil.createReadOnlyTextField(81);
        txtKomitent = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtKomitentNaziv = SwingUtil.createReadOnlyTextField(150);
        // Rbr is editable; its branch in unosIspravanDo also picks the document number and
        // prefills the last line number.
        txtRbr = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
        txtRbr.setDocument(new NumberDocument(11));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));
        txtSifraArtikla = SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
        txtNazivArtikla = SwingUtil.createReadOnlyTextField(200);
        txtJmArtikla = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
        txtKolicina = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtNabavnaCijena = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        txtVpCijena = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
        // The retail price is the only editable value on a line; NumberDocument(11, 3) limits the
        // input.
        txtMpCijena = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
        txtMpCijena.setDocument(new NumberDocument(11, 3));
        txtMpCijena.addFocusListener(new ProveraUnosaListener(this));

        // Zero width keeps this field invisible while it can still take focus and trigger its
        // validation branch.
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

    }

    /*
     * RESOURCES HANDLING (CRUD) 
     */
    public boolean brisanje() {
        // Deleting is not supported from this frame; it always reports false.
        return false;
    }

    @Override
    public boolean citanje() {
        // Always returns false; the list is loaded in onShow.
        return false;
    }

    @Override
    public void saEkrana() {
        // Unparsable or empty input becomes 0, which the checks in unosIspravanDo treat as
        // missing.
        sifraSkladistaMp = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        mpCijena = NumberUtil.strToDoubleDef(txtMpCijena.getText().trim(), 0d);
        datum = Util.strToDate(txtDatumPrenosnice.getText().trim());
        // The warehouse is looked up again on every call, so a changed code immediately updates
        // skladisteId and vrstaSkladistaMp (0 and "" when not found).
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladistaMp);
        CursorTableModel rs = readTab("skla");
        skladisteId = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        vrstaSkladistaMp = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
    }

    /*
     * SHOW DATA
     */
    @Override
    public void onShow() {
        // Parameter order must match the placeholders of SQL_LIST: two transfer-warehouse IDs for
        // the joins, then the retail warehouse ID for the predrac filter.
        ArrayList<Object> params = new ArrayList<>();
        //?SKLAID, ?SKLAID, SKLAID, ?GODINA?, VRPROM, DOK
        params.add(skladistePrenosnoid);
        params.add(skladistePrenosnoid);
        params.add(skladisteId);
        if (Opcije.viseGodina) {
            params.add(godina);
        }
        params.add(vrstaPromjeneRezervacije);
        params.add(dokumentRezervacije);
        pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);
        String neproknjizeneStavke = "";
        Vector<String> kolone = new Vector<>();
        kolone.add("RBR");
        kolone.add("SIFRAN");
        kolone.add("NAZIV");
        kolone.add("KOL");
        kolone.add("MALCEN");
        // Collects the lines dropped below for the report; the column names are the ones the
        // IzvNeproknjizeno report receives.
        CursorTableModel neproknjizeno = new CursorTableModel(kolone);
        // The stock filter runs only when a retail warehouse is known; otherwise every reservation
        // line stays in pom_kartica.
        if (!pom_kartica.isEmpty() && sifraSkladistaMp != 0) {
            // Iterates backwards because removeRow(i) shifts the later rows; going down keeps the
            // not yet visited indexes valid.
            for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {

                // Stock of this article in the transfer warehouse, by year when several years are
                // kept; a missing lager row counts as zero stock.
                dodajUslov("SKLAID", skladistePrenosnoid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                CursorTableModel rs = readTab("lager");
                boolean result = (!rs.isEmpty());
                double lager_kolul = (result) ? rs.getDoubleAtCol("KOLUL") : 0d;
                double lager_koliz = (result) ? rs.getDoubleAtCol("KOLIZ") : 0d;
                // Reserved quantity is fixed at 0, so available stock is just KOLUL - KOLIZ.
                double lager_kolrez = 0d;
                SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));
                SystemOut.println("Kolicina rezervacije " + pom_kartica.getDoubleAtCol(i, "Kolicina"));
                // A line is dropped when all hold: OZNAKA is not "-", available stock is below the
                // reserved quantity, zal_plus is on, and PROIZVOD is not "U". Example: KOLUL 10,
                // KOLIZ 7 gives 3, and a reservation of 5 drops the line.
                if (!pom_kartica.getStringAtCol(i, "OZNAKA").equals("-")
                        && ((lager_kolul - lager_koliz - lager_kolrez) < pom_kartica.getDoubleAtCol(i, "Kolicina"))
                        && Opcije.zal_plus && !pom_kartica.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) {
                    // The heading is added once, before the first dropped line; because of the
                    // backward loop the lines are listed from the highest Rbr down.
                    if (neproknjizeneStavke.length() == 0) {
                        neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
                    }
                    neproknjizeneStavke += pom_kartica.getStringAtCol(i, "Rbr") + ": "
                            + pom_kartica.getStringAtCol(i, "Artikal") + " " + pom_kartica.getStringAtCol(i, "Naziv artikla") + "\n";
                    // Values go in the same order as the kolone columns: RBR, SIFRAN, NAZIV, KOL,
                    // MALCEN.
                    Vector<Object> red = new Vector<>();
                    red.add(pom_kartica.getIntAtCol(i, "Rbr"));
                    red.add(pom_kartica.getIntAtCol(i, "Artikal"));
                    red.add(pom_kartica.getStringAtCol(i, "Naziv artikla"));
                    red.add(pom_kartica.getDoubleAtCol(i, "Kolicina"));
                    red.add(pom_kartica.getDoubleAtCol(i, "MP Cijena"));
                    neproknjizeno.addRow(red);
                    // Removing the line means printPressed will not post it.
                    pom_kartica.removeRow(i);
                }
            }

            // The warning is shown first, then the print dialog for the list of dropped lines.
            if (neproknjizeneStavke.length() > 0) {
                JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavještenje", JOptionPane.WARNING_MESSAGE);
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvNeproknjizeno", this.getTitle());
                if (sd.execute()) {
                    paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                    new PokreniReport("IzvNeproknjizeno", neproknjizeno, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                } else {
                    // Cancelling the print dialog only skips the report; the dropped lines stay
                    // out of pom_kartica either way.
                    return;
                }
            }
        }
    }

    /**
     * PROVERA I REAGOVANJE NA ULAZ
     *
     * @param aControl
     * @return
     */
    @Override
    public boolean unosIspravanDo(java.awt.Component aControl) {
        // Leaving the warehouse field only clears the typed price; the real checks run when
        // another field is left.
        if (aControl == txtSkladiste) {
            mpCijena = 0;
            txtMpCijena.setText("" + mpCijena);
            return true;
        }
        // Every other field first reloads the screen values and re-resolves the retail warehouse.
        saEkrana();
        if (sifraSkladistaMp == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return false;
        }
        //KNJIZENJE PREDRACUNA (dodatak 401) nije uslovljeno maloprodajom!
        if ((Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) != 401d) && (!vrstaSkladistaMp.equalsIgnoreCase("M"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Birano skladište mora biti maloprodaja!");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return false;
        }
        // A price of 0 means no line price is being edited, so the table is rebuilt from
        // pom_kartica.
        if (mpCijena == 0) {
            configureTable();
        }
        //ULAZ RBR    
        if (aControl == txtRbr) {
            if (mpCijena == 0) {
                NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
            }
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPromjeneRezervacije);
            dodajUslov("DOK", dokumentRezervacije);
            CursorTableModel rs = readTab("predrac");
            // Without a reservation only a message is shown; the branch still goes on to prefill
            // Rbr and returns true.
            if (rs.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje!");
                SwingUtil.setFocusTo(txtRbr, true);
            } else {
                // The first free DOK is searched among PU movements of the retail warehouse that
                // name this transfer warehouse as PRSID; the number is written into txtDok and
                // read back below.
                String vrstaPrometa = "PU";
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(skladisteId);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add(vrstaPrometa);
                paramsDok.add(skladistePrenosnoid);
                PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK", " where  SKLAID=? AND "
                        + ((Opcije.viseGodina) ? " GODINA=? AND " : "")
                        + "  VRPROM=?  AND  PRSID=? ",
                        paramsDok, "DOK");

                dokumentPrometa = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
            }
            // Prefills the Rbr of the last table row (column 0); with ORDER BY PS.RBR that is the
            // highest remaining line number, and an empty table gives 1.
            if (pom_kartica.getRowCount() != 0) {
                txtRbr.setText(Integer.valueOf(pom_kartica.getValueAt(pom_kartica.getRowCount() - 1, 0).toString()) + "");
            } else {
                txtRbr.setText("1");
            }
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            return true;
        }
        // Price field: loads the line whose Rbr equals rbr into the fields and variables the
        // commit step uses.
        if (aControl == txtMpCijena) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, "Rbr") == rbr) {
                    stavkaPronadjena = true;
                    sifraArtikla = pom_kartica.getIntAtCol(i, "Artikal");
                    nazivArtikla = pom_kartica.getStringAtCol(i, "Naziv artikla");
                    kolicina = pom_kartica.getDoubleAtCol(i, "Kolicina");
                    nabavnaCijena = pom_kartica.getDoubleAtCol(i, "Nab. cijena");
                    // The wholesale price shown is the same average stock value as the purchase
                    // price.
                    vpCijena = nabavnaCijena;
                    mpCijena = pom_kartica.getDoubleAtCol(i, "MP Cijena");
                    break;
                }
            }
            txtSifraArtikla.setText((stavkaPronadjena) ? "" + sifraArtikla : "");
            txtNazivArtikla.setText((stavkaPronadjena) ? nazivArtikla : "");
            txtKolicina.setText((stavkaPronadjena) ? "" + kolicina : "");
            txtNabavnaCijena.setText((stavkaPronadjena) ? "" + nabavnaCijena : "");
            txtVpCijena.setText((stavkaPronadjena) ? "" + vpCijena : "");
            txtMpCijena.setText((stavkaPronadjena) ? "" + mpCijena : "");
            // Selecting the text lets the user overwrite the loaded price directly.
            txtMpCijena.selectAll();
            return true;
        }

        // Commit step: writes the typed price into every line with this Rbr and recomputes its
        // retail amount. Example: price 2.50 and kolicina 4 give 'MP Iznos' 10.0.
        if (aControl == txtRadiFokusa) {
            for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                if (pom_kartica.getIntAtCol(i, 0) == rbr) {
                    pom_kartica.setValueAt(mpCijena, i, "MP Cijena");
                    pom_kartica.setValueAt(mpCijena * kolicina, i, "MP Iznos");
                }
            }
            // Focus returns to Rbr so the next line can be chosen, and the table is redrawn with
            // the new values.
            SwingUtil.setFocusTo(txtRbr, true);
            configureTable();
            return true;
        }
        return true;
    }

    /**
     * Knjižene prenosnice prilikom otkucavanja cijene
     *
     * @param aControl
     * @param aName
     * @param aReport
     */
    @Override
    public void printPressed(java.awt.Component aControl, String aName, String aReport) {
        // Posting repeats the field checks for the control that triggered it; any failure stops
        // here.
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Posting from a warehouse into itself is refused.
        if (skladisteId == skladistePrenosnoid) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
            SwingUtil.setFocusTo(txtSkladiste, true);
            return;
        }
        // Header IDs are looked up once, on the first line, and reused for every later line.
        int prometidPI = 0;
        int prometidPU = 0;
        dodajUslov("SKLAID", skladisteId);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrstaPromjeneRezervacije);
        dodajUslov("DOK", dokumentRezervacije);
        CursorTableModel rs = readTab("predrac");

        //ako naslim uslov provjeravam predracun pa tek onda prenosnicu
        if (rs.isEmpty() && !Opcije.pu_nabcen) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje !");
            SwingUtil.setFocusTo(txtSkladiste, true);
        } else {
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrstaPrometa);
            dodajUslov("DOK", dokumentPrometa);
            dodajUslov("PRSID", skladistePrenosnoid);
            rs = readTab("promet");
            // An empty result means no PU with this number exists yet, so the number is still
            // free.
            if (rs.isEmpty()) {
                // Every row is checked for a positive retail price before any PI or PU row is
                // inserted, so a missing price leaves nothing written. Only a full pass
                // reaches the form switch below.
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    if (pom_kartica.getDoubleAtCol(i, "MP Cijena") <= 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Imate artikal bez cijene, upišite cijenu za birano skladište!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }
                }
                // Each line writes a PI header and line in the transfer warehouse, then a PU
                // header and line in the retail warehouse.
                for (int i = 0; i < pom_kartica.getRowCount(); i++) {
                    if (pom_kartica.getDoubleAtCol(i, "MP Cijena") <= 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Imate artikal bez cijene, upišite cijenu za birano skladište!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }
                    //****************PRENOSNICA PI****************
                    Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "P");
                    double malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);
                    double iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                    double iznrazd = 0;
                    double razcen = 0;
                    Double nabcen=malcen;
                    Double iznd=iznmald;
                    // PI header: transfer warehouse, with PRSID pointing at the retail warehouse,
                    // dated with the reservation date.
                    dodajUslov("SKLAID", this.skladistePrenosnoid);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", this.godina);
                    }
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dokumentPrometa);
                    dodajUslov("PRSID", this.skladisteId);
                    dodajUpis("DPO", this.datum);
                    dodajUpis("DPOR", this.datum);
                    dodajUpis("VALUTA", this.datum);
                    dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
                    boolean resultPrenosnica = insertTab("promet");
                    // A failed header insert ends posting; lines already written for earlier rows
                    // remain.
                    if (!resultPrenosnica) {
                        return;
                    }
                    //ako je upisan promet nadji njegov ID ako je vec upisan koristim ga za sve unose u promets
                    if (prometidPI == 0) {
                        dodajUslov("SKLAID", this.skladistePrenosnoid);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", this.godina);
                        }
                        dodajUslov("VRPROM", "PI");
                        dodajUslov("DOK", dokumentPrometa);
                        dodajUslov("PRSID", this.skladisteId);
                        rs = findCol("promet", "ID");
                        resultPrenosnica = (!rs.isEmpty());
                        if (!resultPrenosnica) {
                            return;
                        }
                        prometidPI = (resultPrenosnica) ? rs.getIntAtCol("ID") : 0;
                    }
                    dodajUslov("PROMETID", prometidPI);
                    // Lines are renumbered 1..n in table order, so numbering has no gaps even
                    // after onShow dropped lines.
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
                    }
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    dodajUpis("FAKTCEN", nabcen);
                    dodajUpis("IZNFAKT", iznd);
                    dodajUpis("RAZCEN", razcen);
                    dodajUpis("IZNRAZD", iznrazd);
                    dodajUpis("MALCEN", malcen);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", nabcen);
                    dodajUpis("IZND", iznd);
                    dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("DATUM_U", new Date());
                    resultPrenosnica = insertTab("promets");
                    //****************PRENOSNICA PI KRAJ****************
                    //****************MALOPRODAJNA PRENOSNICA************
                    malcen = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MP Cijena"), 2);
                    iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
                    // VAT contained in a gross amount. Example: iznmald 121.00 with PDV 21 gives
                    // 121 * 21 / 121 = 21.00.
                    double izpdv = NumberUtil.round((iznmald * pom_kartica.getDoubleAtCol(i, "PDV")) / (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);//obrnuti postotak pdv-a
                    // For a retail warehouse the margin excludes VAT; otherwise the whole
                    // difference to cost is margin. Example: iznmald 121, izpdv 21, iznd 80 gives
                    // iznrazd 20.00.
                    if (vrstaSkladistaMp.equalsIgnoreCase("M")) {
                        iznrazd = NumberUtil.round(iznmald - izpdv - iznd, 2);
                    } else {
                        iznrazd = NumberUtil.round(iznmald - iznd, 2);
                    }
                    // Margin as a percent of cost: 20 / 80 gives 25.000; with iznd 0 the double
                    // division gives infinity or NaN rather than throwing.
                    razcen = NumberUtil.round(100 * iznrazd / iznd, 3);
                    // PU header: retail warehouse, PRSID pointing at the transfer warehouse,
                    // marked KNJIZENO "N".
                    dodajUslov("SKLAID", this.skladisteId);
                    if (Opcije.viseGodina) {
                        dodajUslov("GODINA", this.godina);
                    }
                    dodajUslov("VRPROM", "PU");
                    dodajUslov("DOK", dokumentPrometa);
                    dodajUslov("PRSID", this.skladistePrenosnoid);
                    dodajUpis("DPO", this.datum);
                    dodajUpis("DPOR", this.datum);
                    dodajUpis("VALUTA", this.datum);
                    dodajUpis("KNJIZENO", "N");
                    dodajUpis("SIFRAP", Procedure.sifra_preduzeca);
                    resultPrenosnica = insertTab("promet");
                    if (!resultPrenosnica) {
                        return;
                    }
                    //ako je upisan promet nadji njegov ID ako je vec upisan koristim ga za sve unose u promets
                    if (prometidPU == 0) {
                        dodajUslov("SKLAID", this.skladisteId);
                        if (Opcije.viseGodina) {
                            dodajUslov("GODINA", this.godina);
                        }
                        dodajUslov("VRPROM", "PU");
                        dodajUslov("DOK", dokumentPrometa);
                        dodajUslov("PRSID", this.skladistePrenosnoid);
                        rs = findCol("promet", "ID");
                        resultPrenosnica = (!rs.isEmpty());
                        if (!resultPrenosnica) {
                            return;
                        }
                        prometidPU = (resultPrenosnica) ? rs.getIntAtCol("ID") : 0;
                    }
                    dodajUslov("PROMETID", prometidPU);
                    dodajUslov("RBR", i + 1);
                    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
                    if (Opcije.serija) {
                        dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
                    }
                    dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
                    // FAKTCEN and NABCEN repeat the PI value, so cost on the incoming side equals
                    // what left the transfer warehouse.
                    dodajUpis("FAKTCEN", nabcen);
                    dodajUpis("IZNFAKT", iznd);
                    dodajUpis("RAZCEN", razcen);
                    dodajUpis("IZNRAZD", iznrazd);
                    dodajUpis("MALCEN", malcen);
                    dodajUpis("IZNMALD", iznmald);
                    dodajUpis("NABCEN", nabcen);
                    dodajUpis("IZND", iznd);
                    dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
                    dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
                    dodajUpis("IZPDV", izpdv);
                    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
                    dodajUpis("DATUM_U", new Date());
                    resultPrenosnica = insertTab("promets");

                    // Stores the new retail price and cost for this article in the retail
                    // warehouse.
                    Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"),
                            skladisteId, godina, vrstaSkladistaMp, 0D, malcen, nabcen);
                    SystemOut.println("for kraj");
                }
                // After every line is written this frame closes and the PU is opened for further
                // work under the same number.
                dispose();
                PrometUlaz form = new PrometUlaz(application, sifraSkladistaMp, godina, "PU", sifraSkladistaVp, dokumentPrometa);
                application.showFrame(form);
            } else {
                // A PU with this number already exists, so nothing is written.
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji dokument sa istim brojem!");
                SwingUtil.setFocusTo(txtSkladiste, true);
            }
        }
    }

    @Override
    protected void configureTable() {
        // Skipped while pom_kartica has no columns, before onShow has loaded it.
        if (pom_kartica.getColumnCount() != 0) {
            tblSpisak.setModel(pom_kartica);
            tblSpisak.setRowHeight((int) (25 * Procedure.fh));
            // Removes every mouse listener from the table, so row clicks have no effect here.
            MouseListener[] list = tblSpisak.getMouseListeners();
            for (int i = list.length - 1; i >= 0; i--) {
                tblSpisak.removeMouseListener(list[i]);
            }
            // Assumes the Double renderer is a ColRowRender; a row is compared on columns 6 and 8
            // ('Nab. Iznos' and 'MP Iznos') to decide red highlighting.
            ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
            render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, 8);
            SwingUtil.setColumn(tblSpisak, "Rbr", 20, 30, 50);
            SwingUtil.setColumn(tblSpisak, "Artikal", 40, 50, 60);
            SwingUtil.setColumn(tblSpisak, "Naziv artikla", 150, 170, 200);
            if (Opcije.serija) {
                // Width 0 hides the helper columns that the posting code still reads by name.
                SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
                SwingUtil.setColumn(tblSpisak, "ROK_TRAJANJA", 0, 0, 0);
            }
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

            // The base class setup runs last, after the model and widths are in place.
            super.configureTable();
        }
    }

    /*
     * VIEW COMPONENTS & OBJECTS
     */
    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsCenter(Container aContainer) {
        // One column of rows: header fields, an empty spacer row, line labels, and line fields.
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
        red.add(SwingUtil.createJLabel("Market:", 170));
        red.add(txtKomitent);
        red.add(txtKomitentNaziv);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel(" ", 70));
        panelPolja.add(red);

        red = createFlowPane();
        // Each label is built with its field, so the label row lines up with the field row below.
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
        // txtRadiFokusa sits right after the price field in the same row.
        red.add(txtRadiFokusa);
        panelPolja.add(red);

        aContainer.add(panelPolja);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel content = createBorderPane();
        JPanel row = createFlowPane();
        // The Knjiženje button is the only action on this frame; its action is built with this
        // frame.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
        row.add(btnKnjizenje);
        content.add(row, BorderLayout.SOUTH);
        aContainer.add(content);
    }

    public void prenosnica(
            int nomenid,
            int veznoid,
            double kol,
            double iznrazd,
            double razcen,
            int rbr,
            int porezid,
            double pdv,
            double ukupno,
            double izpdv,
            double malcen) {
        // Writes one PI and one PU pair for a single article, keyed on dokumentRezervacije with
        // veznoid as the sending warehouse.
        SystemOut.println("PRENOSNICA");
        //****************PRENOSNICA PI****************
        Procedure.cenaNomen(nomenid, veznoid, godina, "V");
        double velcen = Procedure.pom_prodajna_cena;
        double iznveld = NumberUtil.round(velcen * kol, 2);
        double nabcen = Procedure.pom_nabavna_cena;
        double iznd = NumberUtil.round(nabcen * kol, 2);
        // With no cost the wholesale amount is used instead, which makes the margin 0 and avoids
        // dividing by zero.
        if (iznd == 0) {
            iznd = iznveld;
        }
        // The incoming iznrazd and razcen arguments are replaced here. Example: velcen 6 and kol
        // 10 give iznveld 60; nabcen 5 gives iznd 50, so iznrazd 10 and razcen 20.000.
        iznrazd = NumberUtil.round(iznveld - iznd, 2);
        razcen = NumberUtil.round(iznrazd * 100 / iznd, 3);
        // PI header in veznoid, pointing at the transfer warehouse.
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dokumentRezervacije);
        dodajUslov("PRSID", this.skladistePrenosnoid);
        dodajUpis("DPO", this.datum);
        dodajUpis("DPOR", this.datum);
        dodajUpis("VALUTA", this.datum);
        boolean resultPromet = insertTab("promet");
        int prometidPI = 0;
        if (!resultPromet) {
            return;
        }
        //ako je upisan promet nadji njegov ID
        dodajUslov("SKLAID", veznoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", "PI");
        dodajUslov("DOK", dokumentRezervacije);
        dodajUslov("PRSID", this.skladistePrenosnoid);
        // The header ID is read back by the same keys; if it is not found nothing more is written.
        CursorTableModel rs = findCol("promet", "ID");
        resultPromet = !rs.isEmpty();
        if (!resultPromet) {
            return;
        }
        prometidPI = (resultPromet) ? rs.getIntAtCol("ID") : 0;
        dodajUslov("PROMETID", prometidPI);
        // RBR is taken as given, not renumbered.
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        dodajUpis("FAKTCEN", nabcen);
        dodajUpis("IZNFAKT", iznd);
        dodajUpis("RAZCEN", razcen);
        dodajUpis("IZNRAZD", iznrazd);
        dodajUpis("MALCEN", velcen);
        dodajUpis("IZNMALD", iznveld);
        dodajUpis("NABCEN", nabcen);
        dodajUpis("IZND", iznd);
        dodajUpis("POREZID", porezid);
        dodajUpis("PDV", pdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("DATUM_U", new Date());
        resultPromet = insertTab("promets");
        //****************PRENOSNICA PI KRAJ****************
        //****************MALOPRODAJNA PRENOSNICA************
        iznrazd = NumberUtil.round(ukupno - izpdv - iznveld, 2);
        razcen = NumberUtil.round(100 * iznrazd / iznveld, 3);
        // PU header in the transfer warehouse with PRSID veznoid, the reverse of the PI header
        // above.
        dodajUslov("SKLAID", this.skladistePrenosnoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dokumentRezervacije);
        dodajUslov("PRSID", veznoid);
        dodajUpis("DPO", this.datum);
        dodajUpis("DPOR", this.datum);
        dodajUpis("VALUTA", this.datum);
        dodajUpis("KNJIZENO", "N");
        resultPromet = insertTab("promet");
        int prometidPU = 0;
        if (!resultPromet) {
            return;
        }
        //ako je upisan promet nadji njegov ID
        dodajUslov("SKLAID", this.skladistePrenosnoid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", this.godina);
        }
        dodajUslov("VRPROM", "PU");
        dodajUslov("DOK", dokumentRezervacije);
        dodajUslov("PRSID", veznoid);
        rs = findCol("promet", "ID");
        resultPromet = (!rs.isEmpty());
        if (!resultPromet) {
            return;
        }
        prometidPU = (resultPromet) ? rs.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometidPU);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", kol);
        // The receiving side's cost is the wholesale value the PI side sent.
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
        dodajUpis("DATUM_U", new Date());
        resultPromet = insertTab("promets");
        //****************MALOPRODAJNA PRENOSNICA KRAJ************
    }

    protected boolean automatskaNivelacija(int aRbr, int aNomenid, double aStara, double aMalcen, double aKol, int aPorezid) {
        // Price revaluation (NI) in the transfer warehouse for one line whose price changed.
        Procedure.cenaNomen(aNomenid, skladistePrenosnoid, godina, "V");
        double ni_stara = aStara;
        String vrprom = "IZ"; //rezervacija izlaz, prodaja
        int ni_brojDokumenta = 0;
        // Nothing is written when the price is unchanged or the quantity is 0; the method then
        // still returns true.
        if ((aMalcen != ni_stara) && (aKol != 0d)) {
            // Example: old price 10, new 12, quantity 3 give a difference of 2 and an amount of
            // 6.00.
            double ni_razlika = aMalcen - ni_stara;
            double ni_kol = aKol;
            double ni_nabcen = aMalcen;
            ni_brojDokumenta = vrprom.hashCode() * 1000 + dokumentPrometa;
            // Reads the NI number already linked to the IZ movement with this document number, so
            // repeated calls reuse one NI.
            dodajUslov("SKLAID", skladistePrenosnoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dokumentPrometa);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "NI_DOK");
            int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;
            if (ni_dok != 0) {
                ni_brojDokumenta = ni_dok;
            } else {
                // With no linked NI, the first free NI number of the transfer warehouse is chosen
                // and shown in txtNI_Dok.
                java.util.ArrayList<Object> paramsDok = new java.util.ArrayList<>();
                paramsDok.add(skladistePrenosnoid);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("NI");
                ni_brojDokumenta = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK",
                        " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "")
                        + " AND  VRPROM=? ",
                        paramsDok);
            }

            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
            double ni_izpdv = 0d;
            double ni_pdv = 0d;

            SystemOut.println("nivelacije--------2" + vrprom);
            dodajUslov("SKLAID", skladistePrenosnoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            // Without a date the header gets the fixed fallback date parsed by Util.strToDate.
            dodajUpis("DPO", (datum == null) ? Util.strToDate("01.01.0001") : datum);

            //PROMET - rezervacija ( IZ, NI )
            boolean result = insertTab("promet");
            if (!result) {
                return false;
            }
            //ako je upisan promet nadji njegov ID
            dodajUslov("SKLAID", skladistePrenosnoid);
            if (Opcije.viseGodina) {
                dodajUslov("GODINA", godina);
            }
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");

            //PROMETS - rezervacija ( IZ, NI )
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", aRbr);
            dodajUpis("NOMENID", aNomenid);
            dodajUpis("KOL", ni_kol);
            dodajUpis("STARA", ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", aPorezid);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            result = insertTab("promets");

            //PROMET - rezervacija ( IZ, NI => NI_DOK )
            if (ni_brojDokumenta != ni_dok) {
                dodajUslov("SKLAID", skladistePrenosnoid);
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", dokumentPrometa);
                dodajUslov("PRSID", 0);
                dodajUpis("NI_DOK", ni_brojDokumenta);
                result = insertTab("promet");
            }
        }

        return true;
    }

}
