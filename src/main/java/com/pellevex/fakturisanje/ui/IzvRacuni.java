/*
 * Shows a form for printing invoices, filtered by warehouse, year, client, document-number range,
 * date range and an optional note code. Each button on the east side pairs a caption with a report
 * name, which printPressed receives. printPressed validates the form and looks up the warehouse.
 * It then either runs the chosen report over an SQL query or, for the "fiskalni" name, sends each
 * matching unprinted invoice to the fiscal printer. saEkrana copies the text fields into the int
 * and Date fields, and the order of the SQL placeholders must match the order in which those
 * values are added to the parameter list.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.ProgressBarIndeterminante;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvRacuni extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Input fields; the two "Natpis" fields are read-only and show the name found for the code
     * typed beside them.
     */
    private JTextField txtSifras, txtSifrasNatpis, txtDokod, txtDokdo,
            txtDatumod, txtDatumdo, txtGodina, txtKomitent, txtKomitentNatpis,
            txtNapomena;
    /**
     * Zero means "not given": a zero komt, dokdo or napomena drops that filter or note. godina
     * must be nonzero before printing.
     */
    private int sifras = 0, godina = 0, komt = 0, napomena = 0;
    private int dokod = 0, dokdo = 0;
    /**
     * Only datumdo decides whether the date filter is applied; datumod is passed as its lower
     * bound.
     */
    private Date datumod = null, datumdo = null;

    public IzvRacuni(Application aApp) {
        super(aApp);
        setTitle("Štampa računa ");
        pack();
    }

    /**
     * Assigns sifras after super returns, so Java's field initializer (sifras = 0) does not
     * overwrite it. Uses txtSifras right away, so the text fields must already exist once the
     * superclass constructor has finished.
     */
    public IzvRacuni(Application aApp, int aSifras) {
        super(aApp);
        setTitle("Štampa računa ");
        sifras = aSifras;
        txtSifras.setText("" + aSifras);
        pack();
    }

    /**
     * Fills "from" and "to" with the same document number, so by default only that one invoice is
     * selected; saEkrana rereads all fields before printing.
     */
    public IzvRacuni(Application aApp, int aSifras, int aBrdok, int aGodina) {
        super(aApp);
        setTitle("Fakture ");
        sifras = aSifras;
        dokod = aBrdok;
        godina = aGodina;
        txtSifras.setText("" + aSifras);
        txtDokod.setText("" + aBrdok);
        txtDokdo.setText("" + aBrdok);
        txtGodina.setText("" + aGodina);
        pack();
    }

    @Override
    protected void initComponents() {
        // The warehouse code field is numeric, right-aligned and selects all its text on focus;
        // its focus listener runs unosIspravanDo for this control.
        txtSifras = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(270);
        // On focus change, looks the code up in table SKLA by SIFRA and shows NAZIV in
        // txtSifrasNatpis; unosIspravanDo treats an empty name here as an unknown warehouse.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
                txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

        // The year field is numeric with a document width argument of 4.
        txtGodina = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        txtGodina.setDocument(new NumberDocument(4));

        txtKomitent = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtKomitent.setDocument(new NumberDocument(6));
        txtKomitent.addFocusListener(new ProveraUnosaListener(this));

        txtKomitentNatpis = SwingUtil.createReadOnlyTextField(270);
        // Same lookup as for the warehouse, but against KOMT, so the client's name appears beside
        // the code.
        txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent,
                txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));

        txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application, potvrda));

        txtDokod = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
        txtDokod.setDocument(new NumberDocument(9));
        txtDokod.addFocusListener(new ProveraUnosaListener(this));

        txtDokdo = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
        txtDokdo.setDocument(new NumberDocument(9));
        txtDokdo.addFocusListener(new ProveraUnosaListener(this));

        txtDatumod = SwingUtil.createSelectAllTextField(75, true);
        txtDatumod.setDocument(new DateDocument());
        txtDatumod.addFocusListener(new ProveraUnosaListener(this));

        txtDatumdo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumdo.setDocument(new DateDocument());
        txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

        // The note field holds a note code, not text; printPressed later loads the note row with
        // this code as SIFRA.
        txtNapomena = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
        txtNapomena.setDocument(new NumberDocument(9));
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));
    }

    @Override
    protected void layoutComponentsWest(Container aContainer) {
        JPanel content = this.createGridPane(0, 1);

        JPanel row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 87));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", 87));
        row.add(txtGodina);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 87));
        row.add(txtKomitent);
        row.add(txtKomitentNatpis);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Dok od:", 87));
        row.add(txtDokod);
        row.add(SwingUtil.createJLabel("Do:", 25));
        row.add(txtDokdo);
        content.add(row);


        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 87));
        row.add(txtDatumod);
        row.add(SwingUtil.createJLabel("Do:", 25));
        row.add(txtDatumdo);
        content.add(row);

        row = this.createFlowPane();
        row.add(SwingUtil.createJLabel("Napomena:", 87));
        row.add(txtNapomena);
        content.add(row);

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // When the FAKTURISANJE_PINK option equals 1, the buttons use the "Nova" report variants
        // and the marketing buttons are added.
        boolean opcija_pink_nova = Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;

        JPanel content = this.createGridPane(0, 1);
        content.add(this.createButton(new IzvStampaPodatakaAction(this,
                "Poreska faktura", opcija_pink_nova ? "IzvPoreskaFakturaNova" : "IzvPoreskaFaktura")));


  if (opcija_pink_nova) {
            content.add(this.createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura - marketing", "IzvPoreskaFakturaNovaMarketing")));
            content.add(this.createButton(new IzvStampaPodatakaAction(this,
                    "Knjižno odobrenje - marketing", "IzvPoreskaFakturaKnjiznoOdobrenjeNovaMarketing")));
            content.add(this.createButton(new IzvStampaPodatakaAction(this,
                    "Knjižno zaduženje - marketing", "IzvPoreskaFakturaKnjiznoZaduzenjuNovaMarketing")));

        }

        content.add(this.createButton(new IzvStampaPodatakaAction(this,
                "Poreska faktura-€URO", opcija_pink_nova ? "IzvPoreskaFakturaEuroNova" : "IzvPoreskaFakturaEuro")));



       if (opcija_pink_nova) {
            // Inside this block the flag is always true, so this button always uses the report
            // ending in "Marketing1".
            content.add(this.createButton(new IzvStampaPodatakaAction(this,
                    "Poreska faktura-€URO - marketing", opcija_pink_nova ? "IzvPoreskaFakturaEuroNovaMarketing1" : "IzvPoreskaFakturaEuroNovaMarketing")));
            content.add(this.createButton(new IzvStampaPodatakaAction(this,
                    "Knjižno odobrenje-€URO - marketing", "IzvPoreskaFakturaKnjiznoOdobrenjeEuroNovaMarketing")));
            content.add(this.createButton(new IzvStampaPodatakaAction(this,
                    "Knjižno zaduženje-€URO - marketing", "IzvPoreskaFakturaKnjiznoZaduzenjuEuroNovaMarketing")));
        }

        content.add(this.createButton(new IzvStampaPodatakaAction(this,
                "Poreska faktura-Sfor", opcija_pink_nova ? "IzvPoreskaFakturaSforNova" : "IzvPoreskaFakturaSfor")));

        // "fiskalni" is not a report: printPressed checks for this name and sends invoices to the
        // fiscal printer instead.
        content.add(this.createButton(new IzvStampaPodatakaAction(this,
                "Fiskalni štampač", "fiskalni")));

        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }

    /**
     * Builds report parameters from the selected warehouse and the company data in Procedure. It
     * opens the print dialog and, only if the dialog is confirmed, either prints fiscally or
     * starts the report.
     */
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        boolean opcija_pink_nova = Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;

        // Validation fills the fields from the screen (saEkrana) unless the control is the
        // warehouse field.
        if (!unosIspravanDo(aControl))
            return;

        // Reads the warehouse row for this company and code. If none is found, the ID becomes 0,
        // the text values become empty and the retail flag stays false.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();

        int sklaid = result ? rs.getIntAtCol("ID") : 0;

        String naziv_skladista = result ? rs.getStringAtCol("NAZIV") : "";
        boolean sklaMaloprodaja = false;
        // A warehouse type of "M" marks retail; on the fiscal path this picks tax-inclusive prices
        // with a zero discount.
        sklaMaloprodaja = result ? rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") : false;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
        paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
        paramsMap.put("sifra_skladista", sifras);
        paramsMap.put("naziv_skladista", naziv_skladista);

        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
        paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
        paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
        paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
        paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
        paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
        paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
        paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
        paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
        paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);

        // The logo path is Opcije.staragod with '/' turned into '\' plus a gif subfolder. For
        // example, "D:/data/" gives "D:\data\gif\logo_NovaBH.jpg" for a report whose name contains
        // "Marketing".
        if(opcija_pink_nova)
            paramsMap.put("logo",
                new String(Opcije.staragod.replace('/', '\\')
                        + (aReport.contains("Marketing") ? "gif\\logo_NovaBH.jpg"
                                : "gif\\NoviMemorandumNova.jpg")));
        else
            paramsMap.put("logo",
                    new String(Opcije.staragod.replace('/', '\\')
                            + "gif\\NoviMemorandum.jpg"));
        // Passes the client code to the dialog; sd.naStampac and sd.stampacOpciono later steer
        // where PokreniReport prints.
        StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
                aName, komt);
        if (sd.execute()) {

            paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
            // Joins the non-blank OPIS1 to OPIS20 columns of the note, each followed by a space.
            // For example, "A", "  ", "B" gives "A B ". The blank test trims, but the appended
            // text is untrimmed. If no note row exists, the null is still put into the map.
            if(napomena != 0) {
                String napomena_opc = null;
                dodajUslov("SIFRA", napomena);
                CursorTableModel napom = readTab("napomena");
                if (!napom.isEmpty()) {
                    napomena_opc = "";
                    for (int i = 1; i < 21; i++) {
                        napomena_opc = napomena_opc + (napom.getStringAtCol(
                                "OPIS" + i).trim().length() > 0 ? (napom
                                        .getStringAtCol("OPIS" + i) + " ") : "");
                    }
                } ;
                SystemOut.println("*******napomena_opc*******" + napomena_opc);
                paramsMap.put("napomena_opc", napomena_opc);
            }
            // Order must follow the "?" marks in both queries below: warehouse ID, year, then
            // client code if komt is nonzero, then dokod and dokdo if dokdo is nonzero, then the
            // two dates if datumdo is set. For example, dokod 0 and dokdo 5 gives BETWEEN 0 AND 5.
            ArrayList<Object> params = new ArrayList<Object>();

            params.add(sklaid);
            params.add(new Integer(godina));
            if(komt != 0)
                params.add(new Integer(komt));
            if(dokdo != 0) {
                params.add(new Integer(dokod));
                params.add(new Integer(dokdo));
            }
            if(datumdo != null) {
                params.add(datumod);
                params.add(datumdo);
            }
            if(aReport.equalsIgnoreCase("fiskalni")) {
                boolean fisk_fm = false;
                // The printer counts as "FM" when the FISKALNA_KASA option name starts with FM; a
                // fis_lok row for this warehouse and computer name overrides that with its STAMPAC
                // value.
                fisk_fm = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("FM");
                dodajUslov("SKLAID", sklaid);
                dodajUslov("RACUNAR", Procedure.computername);
                CursorTableModel fis_lok = readTab("fis_lok");
                fisk_fm = !fis_lok.isEmpty() ? fis_lok.getStringAtCol("STAMPAC").toUpperCase().equalsIgnoreCase("FM") : fisk_fm;
                // Picks distinct document numbers not yet printed or cancelled (STAMPANO and
                // STORNO not 'D') that have a nonzero USLUGA. It reuses the params built above,
                // since its optional filters use the same conditions and order.
                String sql = "SELECT DISTINCT BRDOK "
                      + " FROM fakt AS F "
                      +" LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID  LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID  " +
                       "LEFT OUTER JOIN porez as POR ON F.POREZID = POR.ID  LEFT OUTER JOIN mesto as MESTO ON K.MESTO = MESTO.SIFRA "+
                       " LEFT OUTER JOIN ulica as U ON K.ULICAID = U.ID " +
                               " where F.STAMPANO<>'D' AND STORNO<>'D' AND F.USLUGA<>0 AND " +
                                       " F.SKLAID = ?  AND (F.GODINA = ? ) "
                      + (komt != 0 ? " AND (K.SIFRA = ?) " : "")
                      + (dokdo != 0 ? " AND (F.BRDOK BETWEEN ? AND ?) ":"")
                      + (datumdo != null ? " AND (F.DATUM BETWEEN ? AND ?) ":"")
                      + " ORDER BY "+"F.BRDOK,F.RBR";
                CursorTableModel racuni = DataCollector.vratiKursorZa(sql, params);
                if(racuni.getRowCount() > 0) {
                    ProgressBarIndeterminante progressBar = new ProgressBarIndeterminante(application);
                    application.showFrame(progressBar, 1);
                    progressBar.setVisible(true);
                    // Each document gets its own three parameters: warehouse ID, year and document
                    // number.
                    for(int i=0; i< racuni.getRowCount(); i++) {
                        params = new ArrayList<Object>();
                        params.add(sklaid);
                        params.add(new Integer(godina));
                        params.add(new Integer(racuni.getIntAtCol(i, "BRDOK")));
                        // Chooses which amount, unit price and discount columns the fiscal call
                        // gets. For an FM printer with any discount, the price is (VRED minus the
                        // four discounts plus IZNOSPOR)/KOL, rounded to 2 places: VRED 100,
                        // discount 10, tax 15.3, KOL 2 gives 52.65. Without a discount it is
                        // CENA_POR, and the discount is zero. Retail uses the tax-inclusive
                        // values; otherwise it uses the net VRED, CENA and IZNOSRAB.
                        String select = fisk_fm ? ",(F.VRED_POR ) as IZNMALD,ROUND(IF(F.RABVEL<>0 OR F.RABVEL1<>0 OR F.RABVEL2<>0 OR F.RABVEL3<>0 ,(F.VRED-F.IZNOSRAB-F.IZNOSRAB1-F.IZNOSRAB2-F.IZNOSRAB3+F.IZNOSPOR)/F.KOL,F.CENA_POR),2) MALCEN,(F.RABVEL-F.RABVEL) as IZNOSRAB" : (sklaMaloprodaja ? ",(F.VRED_POR ) as IZNMALD,(F.CENA_POR) as MALCEN,(F.VRED_POR-F.VRED_POR) as IZNOSRAB" : ",(F.VRED) as IZNMALD,(F.CENA) as MALCEN,(IZNOSRAB) as IZNOSRAB");
                        sql =  "SELECT F.VALUTA,F.OTPREM,F.KONTO,POR.PROCENAT  PROCPDV,  F.IZNOSPOR IZPDV,F.BRDOK as DOK,S.SIFRA SIFRAS,K.SIFRA SIFRAK,"+
                        "F.DATISP_OD,F.DATISP_DO,F.USLUGA as SIFRAN,F.USLUGA as KATBROJ, F.DATUM DPO,F.RBR,F.GODINA,F.JM,U.NAZIV as ARTIKAL,(F.KOL )KOL,K.NAZIV NAZIV_KOMT,F.NAPOMENA, "+
                        "K.MATICNI MATICKOMT,K.ADRESA ADRESA,K.IDENTBROJ,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,"+
                        "ME.NAZIV MESTO,F.ODNOS,F.OTPIZV,K.ENTITET,D.NAZIV DRZAVA,F.USLUGA ID"+select+" FROM fakt AS F "+
                        " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "+
                        " LEFT OUTER JOIN usluga as U ON F.USLUGA = U.SIFRA "+
                        " LEFT OUTER JOIN komt as K ON F.KOMTID = K.ID "+
                        " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "+
                        " LEFT OUTER JOIN mesto as ME ON K.MESTO = ME.SIFRA "+
                        " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"+
                        " where F.USLUGA<>0 AND F.SKLAID = ? "+
                        " AND (F.GODINA = ? ) "+
                        " AND (F.BRDOK = ? ) "+
                        " ORDER BY F.RBR";
                        CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
                        // Sends the document's rows with the first row's IZNMALD and document
                        // number. When naStampacFisk returns false, the frame closes and the loop
                        // ends, so later documents in the list are not sent. Documents with no
                        // rows are skipped.
                        if(data.getRowCount() > 0 && !Procedure.naStampacFisk(data.getDoubleAtCol("IZNMALD"), data, data.getIntAtCol("DOK"), 0, 0.0, 0.0, 0.0, 0.0, sifras, params, false, sklaid)) {
                            SwingUtil.prikaziObavjestenje(this, "Nemate vezu sa fiskalnim štampačem.");
                            dispose();
                            return;
                        }
                    }
                    // Reached only when every document was sent.
                    SwingUtil.prikaziObavjestenje(this, "Završena štampa fiskalnih računa.");
                    progressBar.dispose();
                    return;
                } else {
                    SwingUtil.prikaziObavjestenje(this, "Nema računa za fiskalni štampač.");
                    return;
                }
            }
            double odnos = 1;
            // Amounts are divided by this factor only for exactly "IzvPoreskaFakturaEuro" or
            // "IzvPoreskaFakturaEuroNova"; every other report name, including the Euro marketing
            // ones, keeps 1. For example, VRED 195.583 becomes ROUND(195.583/1.95583,2) = 100.00.
            odnos = (!aReport.equalsIgnoreCase("IzvPoreskaFakturaEuro") && !aReport.equalsIgnoreCase("IzvPoreskaFakturaEuroNova")) ? 1.0 : 1.95583;
            // The ENTITET clause is chosen by the button caption: captions with "€URO" keep only
            // 'INO' clients, all others exclude them. It has no "?" mark, so inserting it between
            // the range and date clauses leaves the parameter order intact.
            String sql = "SELECT "
                    + "F.VRED_POR VREDPOR,POR.PROCENAT  PROCPDV, "
                    + " ROUND(F.IZNOSPOR/" + odnos + ",4)IZNOSPOR,F.BRDOK,S.SIFRA SIFRAS,KOMT.SIFRA SIFRAK,"
                    + "F.DATISP_OD,F.DATISP_DO, F.DATUM DPO,"
                    + "ROUND(F.VRED/" + odnos
                    + ",2)VRED,F.RBR,F.OPIS,KOMT.NAZIV NAZIV,F.NAPOMENA,F.RABVEL,ROUND(F.IZNOSRAB/"
                    + odnos + ",3)IZNOSRAB,F.RABVEL1,ROUND(F.IZNOSRAB1/" + odnos
                    + ",3)IZNOSRAB1,F.RABVEL2,ROUND(F.IZNOSRAB2/" + odnos
                    + ",3)IZNOSRAB2,F.RABVEL3,ROUND(F.IZNOSRAB3/" + odnos
                    + ",3)IZNOSRAB3,F.VALUTA," + " KOMT.MATICNI MATICKOMT,"
                    + "KOMT.TEL KOMTTEL,KOMT.ADRESA ADRESA,IF(KOMT.PDVBROJ<>' ',KOMT.PDVBROJ,KOMT.IDENTBROJ) IDENTKOMT,"
                    + "MESTO.NAZIV MJESTO,F.ODNOS,F.OTPIZV,F.BRFISK, KOR.SIFRA SIFKOR, KOR.NAZIV KORISNIK"
                    + " FROM fakt AS F "
                    + " LEFT OUTER JOIN skla as S ON F.SKLAID = S.ID "
                    + " LEFT OUTER JOIN komt as KOMT ON F.KOMTID = KOMT.ID "
                    + " LEFT OUTER JOIN porez as POR ON F.porezid = POR.id "
                    + " LEFT OUTER JOIN mesto as MESTO ON KOMT.MESTO = MESTO.SIFRA "
                    + " LEFT OUTER JOIN korisnik as KOR ON F.SIFKOR = KOR.JAVNA"
                    + " where F.SKLAID = ? AND GODINA = ?  "
                    + (komt != 0 ? " AND (KOMT.SIFRA = ?) " : "")
                    + (dokdo != 0 ? " AND (F.BRDOK BETWEEN ? AND ?) " : "")
                    + ((aName.contains("€URO")) ? " AND KOMT.ENTITET='INO'"
                            : "AND KOMT.ENTITET<>'INO'")
                    + (datumdo != null ? " AND (F.DATUM BETWEEN ? AND ?) " : "")
                    + " ORDER BY " + "F.BRDOK,F.RBR";

            // Hands the query, its parameters and the header map to the report runner with the
            // printer choices from the dialog.
            new PokreniReport(aReport, sql, params, paramsMap, application,
                    sd.naStampac, sd.stampacOpciono);

        }
    }

    /**
     * Blank or non-numeric codes become 0, which elsewhere means "no filter", except for the year,
     * which must be nonzero to print.
     */
    @Override
    public void saEkrana() {
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
        dokod = NumberUtil.strToIntDef(txtDokod.getText().trim(), 0);
        dokdo = NumberUtil.strToIntDef(txtDokdo.getText().trim(), 0);
        datumod = Util.strToDate(txtDatumod.getText().trim());
        datumdo = Util.strToDate(txtDatumdo.getText().trim());
        napomena = NumberUtil.strToIntDef(txtNapomena.getText().trim(), 0);
    }

    /**
     * Runs when a field loses focus and before printing; aControl is the field or button being
     * checked. Returning true for the warehouse field itself skips all checks, so the warehouse is
     * only checked when another control is validated.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        if (aControl == txtSifras) {
            return true;
        }
        saEkrana();

        // An empty name field means the focus lookup found no warehouse for a nonzero code.
        if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this,
                    "Ne postoji skladište pod tom šifrom");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } ;
        if (sifras != 0) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            // A warehouse marked OZNAKA "C" is reported as nonexistent unless the user's
            // ovlascenje is 4.
            CursorTableModel rs = findCol("skla", "OZNAKA");
            boolean result = !rs.isEmpty();
            String oznaka = "";
            oznaka = result ? rs.getStringAtCol("OZNAKA") : "";
            if (oznaka.equalsIgnoreCase("C") && Procedure.ovlascenje != 4) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Ne postoji skladište pod tom šifrom");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }
        // When the year field is checked, its text is replaced with the company's year and
        // accepted, so a typed year does not survive leaving the field.
        if (aControl == txtGodina) {
            txtGodina.setText("" + Procedure.godina_preduzeca);
            return true;
        } ;
        // For every control after the year field, and for the print buttons, a missing year blocks
        // the action.
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite godinu.");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        } ;
        // The remaining fields have no checks of their own; the last return accepts all other
        // controls too.
        if (aControl == txtKomitent) {
            return true;
        } ;
        if (aControl == txtDokod) {
            return true;
        } ;
        if (aControl == txtDokdo) {
            return true;
        } ;
        if(aControl == txtNapomena) {
            return true;
        }
        return true;
    }
}
