/*
 * Shows a two-level browser of sales documents for one warehouse, lets the user select items of
 * one document and post them as an advance, and deletes posted advances. Field input goes through
 * saEkrana and unosIspravanDo. The side buttons call printPressed with a report key, which fills
 * the upper table with one row per document. Selecting a row calls onItemSelect, which loads that
 * document's items into the lower table and the totals fields. Knjiženje then reads the checked
 * items and the selected row and opens PromPredracKnjizenjeAvansa. Brisanje reads the selected
 * row's dok and vrprom. Everything shares sklaid, the filter fields and the two cursor models.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import nove.Validiraj;

public class PrometKnjizenjeAvansa extends IzvjestajMrezaFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtSifrak, txtSifrakNatpis,
            txtPutnik, txtPutnikNatpis, txtPutnik1, txtPutnik1Natpis, txtDatumOd, txtDatumDo;
    /**
     * Document type of the row last selected in the upper table; Brisanje acts only when it is
     * "AV".
     */
    private String vrprom = "";
    /**
     * Document number of the row last selected in the upper table, used as a DOK condition by
     * Brisanje.
     */
    private int dok = 0;
    /**
     * red is the selected upper row index, used by Knjiženje. It starts at 0, so Knjiženje reads
     * the first row if nothing was clicked. sklaid is the warehouse id looked up from sifras and
     * reused as the first SQL parameter in every query.
     */
    private int sifras = 0, godina = 0, putnik, putnik1, sifra = 0, red = 0, sklaid;
    private Date datumOd = null, datumDo = null;
    /**
     * Report key of the last upper query; Knjiženje passes whether it equals "avans".
     */
    private String report = "";
    private JButton btnKnjizenje;

    /**
     * Upper table model: one row per document, filled by printPressed.
     */
    CursorTableModel pom_kartica = new CursorTableModel();
    /**
     * Lower table model: item rows, each with a boolean "O" selection column that Knjiženje reads.
     */
    CursorTableModel pom_kartica1 = new CursorTableModel();
    /**
     * Totals for the selected document, computed in onItemSelect and shown in the read-only saldo
     * fields.
     */
    private double saldovrednost = 0, saldorabat = 0, saldopdv = 0, saldoosnovica = 0, zaplacanje = 0;

    /**
     * True only when the TRIGEMA option is on and its integer value equals 2012. It switches on
     * the putnik filters, the extra columns and VAT-inclusive prices.
     */
    private boolean opcija_trigma = false;
    private JTextField txtSaldovrednost, txtSaldorabat, txtSaldopdv, txtSaldoosnovica, txtZaplacanje;

    /**
     * Field initializers such as opcija_trigma = false run only after the superclass constructor
     * returns, so the flag is computed again here. Both constructors default the date range to the
     * whole company year.
     */
    public PrometKnjizenjeAvansa(Application aApp) {
        super(3, 245, aApp);
        setTitle("Knjiženje avansa");
        godina = Procedure.godina_preduzeca;
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        if (opcija_trigma) {
            // With the option on, the warehouse code is always forced to 1, overriding any value
            // given by the caller.
            sifras = 1;
            txtSifras.setText("1");
        }
        unosIspravanDo(txtSifras);
        // Fresh empty models have no columns, so configureTable and configureTableDonja do nothing
        // until a query fills them.
        pom_kartica = new CursorTableModel();
        tblSpisak2.setModel(pom_kartica);
        pom_kartica1 = new CursorTableModel();
        tblSpisak1.setModel(pom_kartica1);
        pack();
    }

    /**
     * Same setup as the other constructor, but with a preset warehouse code. It loads the document
     * list immediately. The call below uses an empty report key, so the else branch of
     * printPressed lists "IZ" documents without an extra WHERE filter.
     */
    public PrometKnjizenjeAvansa(Application aApp, int aSifras) {
        super(3, 245, aApp);
        setTitle("Knjiženje avansa");
        godina = Procedure.godina_preduzeca;
        sifras = aSifras;
        txtSifras.setText("" + aSifras);
        txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
        txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        if (opcija_trigma) {
            sifras = 1;
            txtSifras.setText("1");
        }
        unosIspravanDo(txtSifras);
        pom_kartica = new CursorTableModel();
        tblSpisak2.setModel(pom_kartica);
        pom_kartica1 = new CursorTableModel();
        tblSpisak1.setModel(pom_kartica1);
        SwingUtil.setFocusTo(txtSifras, true);
        SwingUtil.setFocusTo(txtPutnik, true);
        SwingUtil.setFocusTo(txtPutnik1, true);
        SwingUtil.setFocusTo(txtDatumOd, true);
        SwingUtil.setFocusTo(txtDatumDo, true);
        printPressed(null, "Prikaz neproknjizenih avansa", "");
        pack();
    }

    /**
     * Builds the filter inputs. Each code field has a digit-limited document, a validation focus
     * listener and a name lookup that fills the matching read-only field. The warehouse code
     * allows 3 digits; the putnik and komitent codes allow 6. The warehouse code also fills its
     * VRSTA_SKLADISTA into txtSifrasVrsta, which later decides retail handling.
     */
    protected void initComponents() {
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA",
                "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA",
                "SIFRA", "VRSTA_SKLADISTA"));

        txtPutnik = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnik.setDocument(new NumberDocument(6));
        txtPutnik.addFocusListener(new ProveraUnosaListener(this));
        txtPutnikNatpis = SwingUtil.createReadOnlyTextField(275);
        txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK",
                "SIFRA", "NAZIV"));
        txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

        txtPutnik1 = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPutnik1.setDocument(new NumberDocument(6));
        txtPutnik1.addFocusListener(new ProveraUnosaListener(this));
        txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(275);
        txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis,
                "PUTNIK", "SIFRA", "NAZIV"));
        txtPutnik1.addKeyListener(KeyListeners.browsePutnik(txtPutnik1, application));

        txtSifrak = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT",
                "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

        // DateDocument fields hold dd.MM.yyyy text; saEkrana converts them, and a null result is
        // treated as a missing date.
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldorabat = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtSaldopdv = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
        txtZaplacanje = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    /**
     * Each button sends a report key ("avans", "racun", "avansProknjizen", "avansStorniran") that
     * printPressed uses to choose the document type and extra filter.
     */
    protected void layoutComponentsEast(Container aContainer) {
        JPanel panelDugmad = createGridPane(0, 1);
        panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz za knjiženje avansa", "avans")));
        panelDugmad
                .add(createButton(new DoActionMreza(this, "Prikaz za knjiženje računa", "racun")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz proknjiženih avansa",
                "avansProknjizen")));
        panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz storniranih avansa",
                "avansStorniran")));
        aContainer.add(panelDugmad);
    }

    @Override
    protected void configureTable() {

        // Before the first query the model has no columns, and column setup would fail to find
        // them.
        if (pom_kartica.getColumnCount() == 0)
            return;
        tblSpisak2.setModel(pom_kartica);
        tblSpisak2.setRowHeight((int) (25 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak2, "RBR", "Rbr", 30, 40, 85);
        SwingUtil.setColumn(tblSpisak2, "DOK", "Dok", 50, 60, 80);
        SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 50, 60, 80);
        if (opcija_trigma)
            SwingUtil.setColumn(tblSpisak2, "PUTNIK1", "Putnik 1", 50, 60, 80);
        SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 50, 60, 80);
        SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 100, 450, 750);

        // Columns given 0,0,0 widths stay in the model but are hidden. POSLOVNA, RACUN and OPIS
        // are fetched for later use, such as the OPIS test in Knjiženje, but are not shown.
        SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 0, 0, 0);

        SwingUtil.setColumn(tblSpisak2, "DPO", "Datum", 80, 110, 130);
        SwingUtil.setColumn(tblSpisak2, "VALUTA", "Valuta", 80, 110, 130);
        SwingUtil.setColumn(tblSpisak2, "STAVKA", "Br. stavki", 50, 80, 90);
        SwingUtil.setColumn(tblSpisak2, "IZNMALD", "Iznos", 90, 110, 150);

        SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak2, "OPIS", "Napomena", 0, 0, 0);
        SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 40, 80, 120);

        // Base widths are scaled by the screen factor Procedure.fw; with fw 1.25 a preferred width
        // of 450 becomes 562 after the int cast.
        for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
            TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
            col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
            col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
            col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
            col.setWidth((int) (Procedure.fw * col.getWidth()));
            tblSpisak2.repaint();
        }
        if (tblSpisak2.getRowCount() > 0) {
            JTableHeader header = tblSpisak2.getTableHeader();
            // The header renderer is wrapped only when it is not already a HeaderTableRender. This
            // stops repeated queries from nesting wrappers.
            if (!(header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)))
                header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
        }

    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        // Posting: the checked items of the lower table become an RBR filter, and the selected
        // upper row supplies the document data for the posting form.
        if (aName.equalsIgnoreCase("Knjiženje")) {
            String whereStavke = "";
            for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                if (pom_kartica1.getBooleanAtCol(i, "O")) {
                    // Builds the list incrementally; checked rows with RBR 1 and 3 give " AND
                    // PS.RBR IN(1,3)". With no row checked the filter stays empty.
                    whereStavke += (whereStavke.length() == 0 ? " AND PS.RBR IN(" : ",")
                            + pom_kartica1.getIntAtCol(i, "RBR");
                }
            }
            if (whereStavke.length() > 0)
                whereStavke += ")";

            // The boolean argument marks retail. With the option on, it comes from the document
            // note starting with "MALOPRODAJA". Otherwise it comes from the warehouse kind being
            // "M".
            PromPredracKnjizenjeAvansa form;
            form = new PromPredracKnjizenjeAvansa(application, sifras, godina, "IZ", pom_kartica
                    .getIntAtCol(red, "DOK"), 0, pom_kartica.getDateAtCol(red, "DPO"), pom_kartica
                    .getDateAtCol(red, "VALUTA"), " ", pom_kartica.getIntAtCol(red, "SIFRA"), 0,
                    opcija_trigma ? pom_kartica.getStringAtCol(red, "OPIS").startsWith("MALOPRODAJA")
                            : txtSifrasVrsta.getText().trim().equalsIgnoreCase("M"), whereStavke,
                    report.equalsIgnoreCase("avans"));
            application.showFrame(form);
            // Returns before super.printPressed, so the lists are not reloaded while the posting
            // form is open.
            return;

        } else if (aName.equalsIgnoreCase("Brisanje") && vrprom.equalsIgnoreCase("AV")) {
            // Finds the predrac id of the selected document by warehouse, optional year, type,
            // number and PRSID 0; a missing row gives 0 and nothing is done.
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("DOK", dok);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("predrac", "ID");
            int predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            if (predracid != 0) {
                boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Rezervaciju \"" + dok + "\"");
                if (potvrda) {
                    // On confirmation a predracs row keyed by PREDRACID is inserted with the
                    // current user in SIFKOR. Then the PREDRACID condition is set again for the
                    // delete of that document's predracs rows.
                    dodajUslov("PREDRACID", predracid);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    insertTab("predracs");
                    dodajUslov("PREDRACID", predracid);
                    deleteTab("predracs");
                }
            }
            return;
        } else {
            // List query: reads the filters, resolves sklaid from the firm and warehouse code (0
            // when not found), then runs the grouped document query.
            saEkrana();
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            boolean result = !rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            // Parameters are appended in the same order as the "?" placeholders in sql below, with
            // optional ones added only under the same conditions that add their placeholder.
            // Changing one side without the other shifts every later binding.
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(sklaid);
            if (Opcije.viseGodina)
                params.add(godina);
            // Report key to document type: "avansProknjizen" gives "AV", "avansStorniran" gives
            // "SA", and any other key, including the empty one, gives "IZ".
            params.add(aReport.equalsIgnoreCase("avansProknjizen") ? "AV" : aReport
                    .equalsIgnoreCase("avansStorniran") ? "SA" : "IZ");
            if (sifra != 0)
                params.add(sifra);
            params.add(datumOd);
            params.add(datumDo);
            if (opcija_trigma && putnik != 0)
                params.add(putnik);
            if (opcija_trigma && putnik1 != 0)
                params.add(putnik1);
            // "avans" repeats the PROIZVOD=0 filter. "racun" also limits documents to those whose
            // id appears as SIFRAP of an "AV" predrac, or whose id equals its own BR_NAL. Other
            // keys add nothing.
            String where = aReport.equalsIgnoreCase("avans") ? " AND PS.PROIZVOD=0"
                    : aReport.equalsIgnoreCase("racun") ? " AND PS.PROIZVOD=0"
                            + " AND(P.ID IN(SELECT SIFRAP FROM predrac WHERE  VRPROM='AV') OR P.ID=P.BR_NAL)" : "";
                    // One row per document number: item count and summed IZNMALD, with RBR
                    // numbered by the MySQL user variable @brojac. The variable is reset by the
                    // statement passed first to vratiKursorZa. Without the option, PUTNIK and
                    // PUTNIK1 are constant 0 columns so the column set stays the same.
                    String sql = "SELECT @brojac:=@brojac+1 as RBR,P.DOK,"
                            + (opcija_trigma ? "P.PUTNIK, " : "0 as PUTNIK,")
                            + (opcija_trigma ? "P.PUTNIK1, " : "0 as PUTNIK1,") + "K.SIFRA, "
                            + " K.NAZIV,PO.SIFRA AS POSLOVNA,P.DPO,P.VALUTA,COUNT(*) STAVKA,SUM(PS.IZNMALD)IZNMALD,P.RACUN,P.OPIS,P.VRPROM,P.PDV_DOD "
                            + " from predrac as P "
                            + " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
                            + " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
                            + " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"
                            + " where P.SKLAID = ? "
                            + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                            + " and P.VRPROM = ? and PS.PROIZVOD=0 "
                            + (sifra != 0 ? " and K.SIFRA = ? " : "")
                            + " AND P.DPO between ? and ? "
                            + (opcija_trigma ? (putnik != 0 ? " AND P.PUTNIK = ?" : "") : "")
                            + (opcija_trigma ? (putnik1 != 0 ? " AND P.PUTNIK1 = ?" : "") : "")
                            + where + " GROUP by P.DOK ";
                    pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
                    configureTable();

                    // The lower table is refilled with the shared where filter, but its single
                    // placeholder is bound to 0, so only items of documents with SKLAID 0 are
                    // listed.
                    ArrayList<Object> paramsRbr = new ArrayList<Object>();
                    paramsRbr.add(0);
                    String ukupno = "";
                    String mp_cena = "";
                    // With the option on, totals include VAT. For IZNMALD 120, IZNOSRAB 20, IZPDV
                    // 17 and KOL 4, UKUPNO is 117 and MPCENA is 29.25; without the option they are
                    // 100 and 25.
                    ukupno = opcija_trigma ? "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO"
                            : "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO";
                    mp_cena = opcija_trigma ? "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA,"
                            : "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,";
                            String SQL_LIST = "SELECT 1 O,P.DOK,PS.RBR,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.NAZIV AS NAZIV_ARTIKLA,PS.KOL as KOL,IF((L.KOLUL - L.KOLIZ) IS NULL, 0, (L.KOLUL - L.KOLIZ)) ZALIHE, PS.MALCEN as VPCENA, PS.REDRABAT,PS.AKC_RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA,"
                                    + mp_cena
                                    + ukupno
                                    + " from predracs as PS "
                                    + " left outer join predrac as P on PS.PREDRACID=P.ID "
                                    + " left outer join nomen as N on PS.NOMENID=N.ID "
                                    + " left outer join lager as L on P.SKLAID =L.SKLAID"
                                    + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA " : "")
                                    + " AND PS.NOMENID=L.NOMENID "
                                    + " where P.SKLAID = ? "
                                    + where
                                    + " ORDER by P.DOK ";
                            pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr, new Integer[] { 0 });
                            // Every item starts checked, so Knjiženje posts all items unless the
                            // user unticks some.
                            for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                                pom_kartica1.setValueAt(true, i, "O");
                            }
                            report = aReport;
                            // The posting button is shown only for the two unposted views, "avans"
                            // and "racun".
                            btnKnjizenje.setVisible(aReport.equalsIgnoreCase("avans")
                                    || aReport.equalsIgnoreCase("racun"));

                            configureTableDonja();
        }
        super.printPressed(aControl, aName, aReport);
    }

    @Override
    public void saEkrana() {
        // Empty or non-numeric codes become 0, which later code reads as "no filter" (sifra,
        // putnik, putnik1) or "missing" (sifras).
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
        putnik1 = NumberUtil.strToIntDef(txtPutnik1.getText().trim(), 0);
        sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras)
            return true;
        saEkrana();
        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        String oznaka = (!rs.isEmpty()) ? rs.getStringAtCol("OZNAKA") : "";
        // && binds before ||, so this rejects a warehouse that is not found. It also rejects one
        // with OZNAKA "C" unless the user's ovlascenje is 4.
        if (!result || (result && Procedure.ovlascenje != 4) && oznaka.equalsIgnoreCase("C")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // An empty name field means the name lookup did not resolve the code.
        if (txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        if (aControl == txtPutnik)
            return true;
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis))
            return false;
        if (aControl == txtPutnik1)
            return true;
        if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis))
            return false;
        if (aControl == txtSifrak)
            return true;
        // The komitent is optional, but a nonzero code must have resolved to a name.
        if (sifra != 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }
        if (aControl == txtDatumOd)
            return true;
        if (datumOd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        if (aControl == txtDatumDo)
            return true;
        if (datumDo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass; only a start date later than the end date is rejected.
        if (datumOd.after(datumDo)) {
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    protected void layoutComponentsCenter(Container container) {
        JPanel panelPolja = createGridPane(0, 1);
        // This red is a local panel row, separate from the selected-row index field of the same
        // name.
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladište:", 95));
        red.add(txtSifras);
        red.add(txtSifrasNatpis);
        red.add(txtSifrasVrsta);
        panelPolja.add(red);
        // The putnik rows appear only with the option on; their fields are still validated by
        // unosIspravanDo when hidden.
        if (opcija_trigma) {
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Putnik:", 95));
            red.add(txtPutnik);
            red.add(txtPutnikNatpis);
            panelPolja.add(red);
            red = createFlowPane();
            red.add(SwingUtil.createJLabel("Putnik 1:", 95));
            red.add(txtPutnik1);
            red.add(txtPutnik1Natpis);
            panelPolja.add(red);
        }

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 95));
        red.add(txtSifrak);
        red.add(txtSifrakNatpis);
        panelPolja.add(red);

        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum od:", 95));
        red.add(txtDatumOd);
        red.add(SwingUtil.createJLabel("do :"));
        red.add(txtDatumDo);
        panelPolja.add(red);

        container.add(panelPolja);

    }

    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane();
        // Delete is offered to every ovlascenje except 9.
        if (Procedure.ovlascenje != 9)
            row.add(createButton(new DoActionMreza(this, "Brisanje", "")));
        // Kept in a field so printPressed can show or hide it by report type.
        btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
        row.add(btnKnjizenje);

        row.add(createGridLabTxt(SwingUtil.createJLabel("", 320), SwingUtil.createJLabel("", 100)));

        row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
        row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
        row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));

        aContainer.add(row);
    }

    /**
     * Lower-table counterpart of configureTable, with the same empty-model guard, width scaling
     * and one-time header wrapping.
     */
    protected void configureTableDonja() {

        if (pom_kartica1.getColumnCount() == 0)
            return;
        tblSpisak1.setModel(pom_kartica1);
        tblSpisak1.setRowHeight((int) (25 * Procedure.fh));
        // onItemSelect uses this name to ignore selections made in the lower table.
        tblSpisak1.setName("tblSpisak1");

        // The renderer receives the positions of KOL and ZALIHE from the item query. Counting O,
        // DOK, RBR, ARTIKAL and FAB_BROJ, then NAZIV_ARTIKLA, gives 6 and 7. SERIJA and ROK shift
        // them to 8 and 9.
        ColRowRender render = (ColRowRender) tblSpisak1.getDefaultRenderer(Double.class);
        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(Opcije.serija ? 8 : 6,
                Opcije.serija ? 9 : 7);

        SwingUtil.setColumn(tblSpisak1, "O", 10, 20, 50);
        SwingUtil.setColumn(tblSpisak1, "DOK", "Dok", 20, 30, 50);
        SwingUtil.setColumn(tblSpisak1, "RBR", "Rbr", 20, 30, 50);
        SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Artikal", 20, 50, 60);

        // FAB_BROJ is always fetched but is only visible for the apoteka option or the TRIGEMA
        // option.
        if (Opcije.apoteka || opcija_trigma)
            SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 70, 100, 180);
            else
                SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 0, 0, 0);

            if (Opcije.serija) {
                SwingUtil.setColumn(tblSpisak1, "SERIJA", "Serija", 45, 55, 85);
                SwingUtil.setColumn(tblSpisak1, "ROK", "Rok", 45, 70, 80);
            }
            SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 170, 180, 350);
            SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "ZALIHE", "Zalihe", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "VPCENA", Nazivi.Cijena(false), 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "REDRABAT", "% Rabat", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "AKC_RABAT", "% Akc.Rabat", 40, 60, 80);
            SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false), 40, 60, 80);
            // MPCENA is shown only with the option on, where it includes VAT; otherwise it is
            // hidden.
            if (opcija_trigma)
                SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP " + Nazivi.Cijena(false), 40, 60, 80);
            else
                SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP " + Nazivi.Cijena(false), 0, 0, 0);
                SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 40, 60, 80);

                for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
                    TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
                    col.setMinWidth((int) (Procedure.fw * col.getMinWidth()));
                    col.setPreferredWidth((int) (Procedure.fw * col.getPreferredWidth()));
                    col.setMaxWidth((int) (Procedure.fw * col.getMaxWidth()));
                    col.setWidth((int) (Procedure.fw * col.getWidth()));
                    tblSpisak1.repaint();
                }
                if (tblSpisak1.getRowCount() > 0) {
                    JTableHeader header = tblSpisak1.getTableHeader();
                    if (!(header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)))
                        header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
                }
    }

    @Override
    public void onItemSelect(int aRow, String aColumn, String aName, boolean aEditMode) {
        if (aName == null || !aName.equalsIgnoreCase("tblSpisak1")) {
            red = aRow;
            dok = pom_kartica.getIntAtCol(aRow, "DOK");
            vrprom = pom_kartica.getStringAtCol(aRow, "VRPROM");
            // The placeholder order is warehouse, optional year, type, document number. SQL_SALDO
            // uses the same order, so this list is reused for both queries.
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(sklaid);
            if (Opcije.viseGodina)
                paramsRbr.add(godina);
            paramsRbr.add(vrprom);
            paramsRbr.add(pom_kartica.getIntAtCol(aRow, "DOK"));
            String ukupno = "";
            String mp_cena = "";
            String rabat = "";
            ukupno = opcija_trigma ? "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO"
                    : "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO";
            mp_cena = opcija_trigma ? "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA,"
                    : "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,";
                    // Without the option, RABVEL is aliased to REDRABAT so the column name matches
                    // the column setup.
                    rabat = opcija_trigma ? "PS.REDRABAT,"
                            : "PS.RABVEL REDRABAT,";
                            // Unlike the list in printPressed, CENA is rounded to 2 decimals here.
                            // SERIJA and ROK are added when the serija option is on, which the
                            // renderer indexes in configureTableDonja rely on.
                            String SQL_LIST = "SELECT 1 O,P.DOK,PS.RBR,N.SIFRA AS ARTIKAL,N.FAB_BROJ,"
                                    + (Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : "")
                                    + "N.NAZIV AS NAZIV_ARTIKLA,PS.KOL as KOL,IF((L.KOLUL - L.KOLIZ) IS NULL, 0, (L.KOLUL - L.KOLIZ)) ZALIHE,"
                                    + " PS.MALCEN as VPCENA,"
                                    + rabat
                                    + "PS.AKC_RABAT,(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2)) as CENA,"
                                    + mp_cena
                                    + ukupno
                                    + " from predracs as PS "
                                    + " left outer join predrac as P on PS.PREDRACID=P.ID "
                                    + " left outer join nomen as N on PS.NOMENID=N.ID "
                                    + " left outer join lager as L on P.SKLAID =L.SKLAID"
                                    + (Opcije.viseGodina ? " AND P.GODINA=L.GODINA " : "")
                                    + " AND PS.NOMENID=L.NOMENID "
                                    + " where P.SKLAID = ? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND P.VRPROM=? "
                                    + " and P.DOK = ? AND PS.PROIZVOD=0"
                                    + " ORDER by PS.RBR ";
                            pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr, new Integer[] { 0 });
                            // All items of the selected document start checked for posting.
                            for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
                                pom_kartica1.setValueAt(true, i, "O");
                            }
                            configureTableDonja();

                            String SQL_SALDO = "SELECT sum(IZNMALD)SALDO,sum(IZNOSRAB)RABAT,sum(IZPDV)PDV  from predracs as PS  left outer join predrac as P on PS.PREDRACID=P.ID  left outer join nomen as N on PS.NOMENID=N.ID  where P.SKLAID = ? "
                                    + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
                                    + " AND P.VRPROM=? "
                                    + " and P.DOK = ? AND PS.PROIZVOD=0 ";
                            CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramsRbr);
                            SystemOut.println("RS-RowCount" + rs.getRowCount());
                            boolean result = !rs.isEmpty();
                            // An empty result leaves all totals at 0.
                            saldovrednost = result ? NumberUtil.round(rs.getDoubleAtCol("SALDO"), 2) : 0;
                            saldorabat = result ? NumberUtil.round(rs.getDoubleAtCol("RABAT"), 2) : 0;
                            saldopdv = result ? NumberUtil.round(rs.getDoubleAtCol("PDV"), 2) : 0;
                            // For warehouse kinds "M" and "Q" the summed value includes VAT, so
                            // VAT is taken out first. With SALDO 1200, RABAT 100 and PDV 200, kind
                            // "M" gives value 1000, base 900 and payable 1100. Other kinds give
                            // 1200, 1100 and 1300.
                            if ("M".equals(txtSifrasVrsta.getText())
                                    || "Q".equals(txtSifrasVrsta.getText()))
                                saldovrednost = NumberUtil.round(saldovrednost - saldopdv, 2);
                            saldoosnovica = NumberUtil.round(saldovrednost - saldorabat, 2);
                            zaplacanje = NumberUtil.round(saldoosnovica + saldopdv, 2);

                            txtSaldovrednost.setText(saldovrednost + "");
                            txtSaldorabat.setText(saldorabat + "");
                            txtSaldopdv.setText(saldopdv + "");
                            txtSaldoosnovica.setText(saldoosnovica + "");
                            txtZaplacanje.setText(zaplacanje + "");
        }
    }
}
