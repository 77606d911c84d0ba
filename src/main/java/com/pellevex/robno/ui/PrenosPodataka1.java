/*
 * Exports one warehouse's movement records for a date span as XML files, then either leaves them
 * at a chosen location or also uploads them by FTP. The user fills in a location, a warehouse
 * code, an optional movement type and two dates. saEkrana copies these fields into the frame's
 * state, and unosIspravanDo checks them in screen order. printPressed then runs up to five queries
 * that share one parameter list, writes each non-empty result set to its own file under the
 * location, and for the FTP button sends the files using server data read from the ftp table.
 * Opcije.dzs chooses between detailed rows with four extra files and grouped sums with only the
 * movement file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.TextPrinter;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XmlWriter;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/*
    Report: Prenos podataka
*/
public class PrenosPodataka1 extends IzvjestajFrame {

    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * Business year taken from Procedure.godina_preduzeca; it is bound as a query parameter only
     * when Opcije.viseGodina is set.
     */
    private int godina = 0;
    /**
     * Output folder field; its text is the source of lokacija and is filled from Opcije.lprenos
     * during layout or by the file chooser.
     */
    private JTextField txtLokacija;

    //Skladiste
    private String lokacija = "";
    private JTextField txtSifras;
    /**
     * Read-only name field for the warehouse code; validation treats empty text here as a code
     * that did not resolve.
     */
    private JTextField txtSifrasNatpis;
    /**
     * Warehouse code parsed by saEkrana; 0 stands for blank or unparsable input and fails
     * validation.
     */
    private int sifras = 0;

    //Vrsta promjene
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    /**
     * Movement type code, or null after saEkrana when the field is blank, which switches every
     * query to its default VRPROM filter.
     */
    private String vrprom = "";
    //Datum od
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;

    /**
     * Both dates stay null until saEkrana parses them, and are null again when the text does not
     * parse; validation requires both.
     */
    private Date datumOd = null;
    private Date datumDo = null;


    /**
     * godina is assigned only here, so it keeps the company year as it was when the screen was
     * created. Focus starts in the warehouse field.
     */
    public PrenosPodataka1(Application aApp) {
        super(aApp);
        setTitle("Prenos podataka");
        godina = Procedure.godina_preduzeca;
        pack();
        SwingUtil.setFocusTo(txtSifras, true);
    }

    protected void initComponents() {
        
        //Promena lokacije
        txtLokacija = SwingUtil.createSelectAllTextField(235, true);
        txtLokacija.setDocument(new StringDocument(100));
         //Skladište
        txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
        // The listener is given the SKLA table, its SIFRA and NAZIV columns and the name field as
        // target; unosIspravanDo later reads an empty name field as an invalid code.
        txtSifras.addFocusListener(new NazivPoKljucuListener(
                txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

        // The warehouse browse list is limited by SIFRAP to Procedure.sifra_preduzeca, the same
        // company condition used when printPressed reads the warehouse ID.
        txtSifras.addKeyListener(new BrowseListener(
                txtSifras,
                "SKLA", "SIFRA", new String[]{"NAZIV"},
                new Object[]{"WHERE SIFRAP=", Procedure.sifra_preduzeca},
                application, "registar.skla"));

        //Vrsta promjene
        txtVrprom = SwingUtil.createSelectAllTextField(30, true);
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));

        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(205);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(
                txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

        // Unlike the warehouse browse, movement types are listed without a company condition.
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));

        //Datum od
        txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

         //Datum do
        txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
    }

    /**
     * The east and west sides stay empty; all controls go into the north and south areas.
     */
    protected void layoutComponentsEast(Container aContainer) {
    }

    protected void layoutComponentsNorth(Container aContainer) {
        // Four rows in order: location, warehouse, movement type, date span.
        JPanel content = createGridPane(4, 1);
        JPanel row;
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Lokacija:", 100));
        row.add(txtLokacija);
        // The location is prefilled from Opcije.lprenos; the user may overwrite it or pick a
        // folder with the button beside it.
        txtLokacija.setText(Opcije.lprenos);
        // The report name izbor is the one printPressed treats as opening the file chooser instead
        // of exporting.
        row.add(createButton(new IconDoAction(this, "", "izbor", "osnova/open16.png")));
        content.add(row);
        
        //Skladište
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 100));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        //Vrsta promjene
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta promjene:", 100));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        content.add(row);

        //Datum od
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:", 100));
        row.add(txtDatumOd);
        row.add(SwingUtil.createJLabel("do :"));
        row.add(txtDatumDo);
        content.add(row);

        aContainer.add(content);
    }

    protected void layoutComponentsSouth(Container aContainer) {
        JPanel content = createGridPane(1, 2);
        // usb and ftp are the report names printPressed branches on; both write the local files,
        // and ftp also uploads them.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-USB", "usb")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Prenos-INTERNET", "ftp")));
        aContainer.add(content);
    }

    protected void layoutComponentsWest(Container aContainer) {
    }

    @Override
    public void saEkrana() {
        // Text is trimmed first; anything strToIntDef cannot parse becomes 0, which validation
        // rejects.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        datumOd = Util.strToDate(txtDatumOd.getText().trim());
        datumDo = Util.strToDate(txtDatumDo.getText().trim());
        // nullIfEmpty turns a blank movement type or location into null; a null vrprom means no
        // type filter, and a null lokacija blocks the usb export.
        vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
        lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
    }

    /**
     * Checks the fields in screen order and returns true as soon as it reaches aControl, so for a
     * field only the fields above it are checked, while any other control, such as an export
     * button, runs every check. On failure it warns and moves focus to the offending field.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // The warehouse is the first field, so nothing above it needs checking and saEkrana is not
        // even called.
        if (aControl == txtSifras) {
            return true;
        }
        // Reloads sifras, the dates, vrprom and lokacija from the fields, so the checks below see
        // the current text.
        saEkrana();

        if(sifras == 0){
            SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // A nonzero code whose name field stayed empty did not resolve to a warehouse.
        if(txtSifrasNatpis.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru skladista.", "Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }

        // For the type field only the warehouse has been checked by now; the type's own check runs
        // for controls that come after it.
        if(aControl == txtVrprom){
            return true;
        }
        // The movement type is optional: a blank field passes, but a typed code must have resolved
        // to a name.
        if(vrprom != null && txtVrpromNatpis.getText().length() == 0){
            JOptionPane.showMessageDialog(this, "Unesite ispravnu vrstu promjene !", "Neispravan unos",JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        // For the start date field, the warehouse and type have passed; the date itself is checked
        // only for later controls.
        if(aControl == txtDatumOd){
            return true;
        }
        if(datumOd == null){
            SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }

        if(aControl == txtDatumDo){
            return true;
        }
        if(datumDo == null){
            SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
            SwingUtil.setFocusTo(txtDatumDo, true);
            return false;
        }
        // Equal dates pass and give a one-day span; only a start date later than the end date
        // fails.
        if(datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd, true);
            return false;
        }
        return true;
    }

    /**
     * Handles the three buttons by report name. izbor opens the chooser; usb and ftp validate the
     * form, query the movements and write XML files, and ftp then uploads them. aControl is the
     * pressed button, so unosIspravanDo runs every check.
     */
    public void printPressed(Component aControl, String aName,final String aReport) {
        if (aReport.equalsIgnoreCase("izbor")){
            // The chooser opens at lokacija as last read by saEkrana; before any read, that is the
            // field's initial empty string.
            IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),lokacija);
            if(ifd.execute()){
                // Backslashes become slashes so the path matches the '/' used to build file names
                // and to cut the FTP folder, e.g. C:\exp\out becomes C:/exp/out.
                txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
                SwingUtil.setFocusTo(txtSifras, true);
            }
            return;
        }
        if (!unosIspravanDo(aControl)) {
            return;
        }
        // Only the usb export is stopped here by a blank location.
        if (aReport.equalsIgnoreCase("usb") && lokacija == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
            SwingUtil.setFocusTo(txtLokacija, true);
            return;
        }
        String server = "";
        String username = "";
        String password = "";
        String ftpLokacija = "";
        // FTP connection data are read before any query; with no ftp row the method returns
        // without a message and writes no files.
        if(aReport.equalsIgnoreCase("ftp")){
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            CursorTableModel ctm = readTab("ftp");
            boolean result=!ctm.isEmpty();
            if(!result){
                return;
            }
            // Values come from the ftp result; a location such as C:/exp/out later yields the
            // remote folder /out.
            server = result ? ctm.getStringAtCol("SERVER") : "";
            username = result ? ctm.getStringAtCol("USERNAME") : "";
            password = result ? ctm.getStringAtCol("PASSWORD") : "";
            // for FTP only the last path segment of the location is used
            ftpLokacija = lokacija == null ? "" : "/" + lokacija.substring(lokacija.lastIndexOf("/") + 1);
        }

        // Reads the warehouse row for the current company and code to get its ID; an empty result
        // gives sklaid 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result=!rs.isEmpty();
        
        int sklaid = result ? rs.getIntAtCol("ID"):0;
        
        // One parameter list serves all five queries, so each query must place its placeholders in
        // this order: warehouse ID, year (only with Opcije.viseGodina), movement type (only when
        // entered), start date, end date. Example: viseGodina on and no type gives [sklaid,
        // godina, datumOd, datumDo].
        ArrayList<Object> params=new ArrayList<>();
        params.add(sklaid);
        if(Opcije.viseGodina){
            params.add(godina);
        }
        if(vrprom != null) params.add(vrprom);
        params.add(datumOd);
        params.add(datumDo);

        // Query1 - p_malprom
        String sql = new StringBuilder("SELECT S.SIFRAP,S.SIFRA SIFRAS,PS.NOMENID,IF(ISNULL(K.SIFRA),'0',K.SIFRA) SIFRAK,  PS.RBR,")
                .append(Opcije.dzs ? "PS.KOL," : "SUM(PS.KOL) KOL,")
                .append("PS.STARA,PS.NABCEN,PS.IZND,PS.FAKTCEN,")
                .append(Opcije.dzs ? "PS.IZNFAKT," : "SUM(PS.IZNFAKT) IZNFAKT,")
                .append(" PS.TROSMAL,PS.IZNRED,PS.TROSMAL1,PS.IZNRED1,PS.RAZCEN, ")
                .append(" PS.IZNRAZD,PS.MALCEN,")
                .append(Opcije.dzs ? "PS.IZNMALD,": "SUM(PS.IZNMALD) IZNMALD," )
                .append(Opcije.dzs ? "PS.IZPDV,": "SUM(PS.IZPDV) IZPDV," )
                .append(Opcije.dzs ? "PS.ULPDV,": "SUM(PS.ULPDV) ULPDV," )
                .append("PS.ULPDVTROS, ")
                .append(" PS.PDV,")
                .append(Opcije.dzs ? "P.DOK," :"DATE_FORMAT(P.DPO,\'%y%m%d\') DOK,")
                .append("P.VRPROM,P.VALUTA,IF(ISNULL(PR.SIFRA),'0',PR.SIFRA) PRS,PS.OZN2,PS.RABAT,PS.IZNRABAT,PS.AKCIZA, ")
                .append(" PS.TAKSA,PS.RABVEL,PS.IZNOSRAB,PO.SIFRA SIFPOR,P.RACUN,KOR.JAVNA SIFKOR, ")
                .append(" P.DPO,P.DPOR,P.OPIS,P.SMJENA,P.G_R,P.KASA_SAT,P.KASA_MIN,IF(ISNULL(PROIZ.SIFRA),'0',PROIZ.SIFRA) PROIZVOD,P.KARTICA, ")
                .append(" IF(ISNULL(PS.DATUM_U),NOW(),PS.DATUM_U) DATUM_U,P.BR_NAL,IF(ISNULL(F.SIFRA),'0',F.SIFRA) FAZA,N.ID,N.SIFRA SIFRAN,N.NAZIV,N.KOMPAK,N.POREZID ")
                .append((Opcije.viseGodina ? ", P.GODINA " : ""))
                .append(" FROM promet AS P ")
                .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID")
                .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                .append(" LEFT OUTER JOIN skla AS PR ON P.PRSID=PR.ID")
                .append(" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID")
                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                .append(" LEFT OUTER JOIN porez AS PO ON PS.POREZID=PO.ID")
                .append(" LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID")
                .append(" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA")
                .append(" LEFT OUTER JOIN nomen AS PROIZ ON PS.PROIZVODID=PROIZ.ID")
                .append(" WHERE P.SKLAID = ? ")
                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                .append(vrprom != null ? " AND P.VRPROM = ? " : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') ")
                .append(" AND (P.DPO BETWEEN ? and ? )")
                .append((Opcije.dzs ? " ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID " :  " GROUP BY P.DPO,N.SIFRA,PS.MALCEN "))
                .toString();
        // The movement query follows Opcije.dzs. When it is set, each item line comes back with
        // its stored values and P.DOK, ordered by document. When it is clear, KOL, IZNFAKT,
        // IZNMALD, IZPDV and ULPDV are summed per day, item code and MALCEN, and DPO is put into
        // DOK as yymmdd. Without an entered type, dzs excludes GR and IZ, while the other mode
        // keeps only GR and IZ. Missing warehouse, partner, product or phase codes come out as
        // '0'.
        CursorTableModel p_malprom = DataCollector.vratiKursorZa(sql, params);


        // In grouped mode RBR is overwritten with 1, 2, 3 … in result order, replacing the RBR of
        // whichever line each group returned.
        if(!Opcije.dzs){
            for (int i = 0; i < p_malprom.getRowCount(); i++) {
                p_malprom.setValueAt(i+1, i, "RBR");
            }
        }

        // Query2 - pr_nom
        sql = new StringBuilder("SELECT  DISTINCT S.SIFRAP,N.SIFRA,N.NAZIV,N.KOMPAK,POR.SIFRA SIFPOR,  N.JM,PG.SIFRA PODKL,GR.SIFRA KLASA,N.BAR_KOD,N.KATBROJ,N.FAB_BROJ,N.OZNAKA,  PROIZ.SIFRA SIFRAPR,UVOZ.SIFRA UVOZNIK, N.MERENJE,N.PROIZVOD  FROM promet AS P  LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN porez AS POR ON N.POREZID=POR.ID LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID LEFT OUTER JOIN grupa AS GR ON N.GRUPAID=GR.ID LEFT OUTER JOIN komt AS PROIZ ON N.SIFRAPRID=PROIZ.ID LEFT OUTER JOIN komt AS UVOZ ON N.SIFRAPRID=UVOZ.ID WHERE P.SKLAID = ? ")
                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                .append((vrprom != null ? " AND P.VRPROM = ? " : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') "))
                .append(" AND (P.DPO BETWEEN ? and ? )")
                .append(" ORDER BY P.DOK,P.VRPROM,PS.RBR,N.ID ")
                .toString();
        // Item master data for items moved in the span. This query and the next three run only
        // with Opcije.dzs; otherwise an empty model is used, so their files are skipped.
        CursorTableModel pr_nom = Opcije.dzs ? DataCollector.vratiKursorZa(sql, params) :new CursorTableModel() ;

        // Query3 - pr_cen
        sql = new StringBuilder("SELECT   (S.SIFRA)SIFRAS,(N.SIFRA)SIFRAN,C.NABCENA,C.PRODCENA,C.MAXZAL,C.MINZAL,  C.LOKACIJA ")
                .append(Opcije.viseGodina ? " ,C.GODINA " : "")
                .append(" FROM promet AS P ")
                .append(" LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID")
                .append(" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID")
                .append(" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID")
                .append(" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID ")
                .append(Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "" )
                .append(" AND N.ID=C.NOMENID ")
                .append(" WHERE P.SKLAID = ? ")
                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                .append((vrprom != null ? " AND P.VRPROM = ? " : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') "))
                .append(" AND (P.DPO BETWEEN ? AND ?) ")
                .append(" GROUP BY N.ID ")
                .toString();
        // Price-list data per item, joined on warehouse, item and, with viseGodina, year; grouped
        // by item, so each item appears once.
        CursorTableModel pr_cen = Opcije.dzs ? DataCollector.vratiKursorZa(sql, params) :new CursorTableModel();

        // Query4 - pr_komt
        sql = new StringBuilder("SELECT  DISTINCT K.ID,S.SIFRAP,K.SIFRA,K.NAZIV,K.MESTO,K.ADRESA,  K.ZIRORAC,K.ENTITET,K.TEL,K.PUTNIK,  K.IDENTBROJ,K.MATICNI,K.RABAT1,K.RABAT2,K.EMAIL,K.OPIS1,K.OPIS2,  K.OPIS3,K.OPIS4,K.OPIS5,K.VRPROM_ZAB,K.PDVBROJ,K.PDV,K.RABAT2  FROM promet AS P  LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID WHERE P.SKLAID = ? ")
                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                .append((vrprom != null ? " AND P.VRPROM = ? " : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') "))
                .append(" AND (P.DPO BETWEEN ? and ? )")
                .append(" HAVING K.SIFRA<>isnull(K.SIFRA)  ORDER BY K.ID ")
                .toString();
        // Partner records referenced by the movements, made unique by DISTINCT and ordered by ID.
        CursorTableModel pr_komt = Opcije.dzs ? DataCollector.vratiKursorZa(sql, params) : new CursorTableModel();

        // Query5 - pr_bar
        sql = new StringBuilder("SELECT   (N.SIFRAP)SIFRAP,(N.SIFRA)SIFRAN,B.KOD,B.VRSTA FROM promet AS P  LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN bar_kod AS B ON  N.ID=B.NOMENID  WHERE P.SKLAID = ? ")
                .append(Opcije.viseGodina ? " AND P.GODINA=? " : "")
                .append((vrprom != null ? " AND P.VRPROM = ? " : Opcije.dzs ? " AND P.VRPROM NOT IN('GR','IZ') " : " AND P.VRPROM IN('GR','IZ') "))
                .append(" AND (P.DPO BETWEEN ? AND ?) ")
                .append(" HAVING B.KOD<>isnull(B.KOD) ")
                .toString();
        // Bar codes of the items moved in the span.
        CursorTableModel pr_bar = Opcije.dzs ? DataCollector.vratiKursorZa(sql, params) : new CursorTableModel();

        // Each name stays empty unless its result set has rows; the final check uses these names
        // to decide whether anything was exported, and the FTP call pairs them with remote paths.
        String
        filename = "",
        filename1 = "",
        filename2 = "",
        filename3 = "",
        filename4 = "";

        if (p_malprom.getRowCount()>0){
           // Files go directly under lokacija and are named prenos plus the warehouse code, e.g.
           // lokacija C:/exp and sifras 12 give C:/exp/prenos12.xml, made absolute.
           filename  = new File(lokacija + "/prenos"+ sifras +".xml").getAbsolutePath();
           SystemOut.println("filename---" + filename);
            try {
                // The whole document is built in memory first, then echoed to the console and
                // written to the file in one println.
                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);
                PrintWriter out = TextPrinter.createPrintWriter(filename);

                // Structure: a root prenos element, one p_malprom element per row, and inside it
                // one element per column, named after the column and holding the cell text.
                xmlwriter.writeEntity("prenos");
                for (int i = 0; i < p_malprom.getRowCount(); i++) {
                    xmlwriter.writeEntity("p_malprom");
                    for (int j = 0; j < p_malprom.getColumnCount(); j++) {
                        String kolona = p_malprom.getColumnName(j);
                        xmlwriter.writeEntity(kolona);
                        // Empty cells are written as a single space.
                        xmlwriter.writeText(p_malprom.getStringAtCol(i,kolona).length() == 0  ? " " : p_malprom.getStringAtCol(i,kolona));
                        xmlwriter.endEntity();
                    }
                    xmlwriter.endEntity();
                }
                xmlwriter.endEntity();
                xmlwriter.close();

                SystemOut.println(writer.toString());
                out.println(writer.toString());
                out.flush();
                out.close();
            } catch (Exception e) {
                // A failure is reported and printed, and the method carries on with the next
                // result set; filename keeps its value because it was set before the try.
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen, pokušajte ponovo!");
                SwingUtil.setFocusTo(txtSifras, true);
                e.printStackTrace();
            }
        }

        if (pr_nom.getRowCount()>0){
           // Same layout as the movement file, with row element pr_nom, written to prenosNom plus
           // the warehouse code.
           filename1 = new File(lokacija + "/prenosNom"+ sifras +".xml").getAbsolutePath();
           SystemOut.println("filename---1" + filename1);
            try {
                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);
                PrintWriter out = TextPrinter.createPrintWriter(filename1);

                xmlwriter.writeEntity("prenos");
                for (int i = 0; i < pr_nom.getRowCount(); i++) {
                    xmlwriter.writeEntity("pr_nom");
                    for (int j = 0; j < pr_nom.getColumnCount(); j++) {
                        String kolona = pr_nom.getColumnName(j);
                        xmlwriter.writeEntity(kolona);
                        xmlwriter.writeText(pr_nom.getStringAtCol(i,kolona).length() == 0  ? " " : pr_nom.getStringAtCol(i,kolona));
                        xmlwriter.endEntity();
                    }
                    xmlwriter.endEntity();
                }
                xmlwriter.endEntity();
                xmlwriter.close();

                SystemOut.println(writer.toString());
                out.println(writer.toString());
                out.flush();
                out.close();
            } catch (Exception e) {
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen, pokušajte ponovo!");
                SwingUtil.setFocusTo(txtSifras, true);
                e.printStackTrace();
            }


        }

        if (pr_cen.getRowCount()>0){
           // Price file prenosCen plus the warehouse code, with row element pr_cen.
           filename2 = new File(lokacija + "/prenosCen"+ sifras +".xml").getAbsolutePath();
           SystemOut.println("filename---2" + filename2);
            try {
                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);
                PrintWriter out = TextPrinter.createPrintWriter(filename2);

                xmlwriter.writeEntity("prenos");
                for (int i = 0; i < pr_cen.getRowCount(); i++) {
                    xmlwriter.writeEntity("pr_cen");
                    for (int j = 0; j < pr_cen.getColumnCount(); j++) {
                        String kolona = pr_cen.getColumnName(j);
                        xmlwriter.writeEntity(kolona);
                        xmlwriter.writeText(pr_cen.getStringAtCol(i,kolona).length() == 0  ? " " : pr_cen.getStringAtCol(i,kolona));
                        xmlwriter.endEntity();
                    }
                    xmlwriter.endEntity();
                }
                xmlwriter.endEntity();
                xmlwriter.close();

                SystemOut.println(writer.toString());
                out.println(writer.toString());
                out.flush();
                out.close();
            } catch (Exception e) {
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen, pokušajte ponovo!");
                SwingUtil.setFocusTo(txtSifras, true);
                e.printStackTrace();
            }

        }

        if (pr_komt.getRowCount()>0){
           // Partner file prenosKom plus the warehouse code, with row element pr_komt.
           filename3 = new File(lokacija + "/prenosKom"+ sifras +".xml").getAbsolutePath();
           SystemOut.println("filename3---" + filename3);
            try {
                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);
                PrintWriter out = TextPrinter.createPrintWriter(filename3);

                xmlwriter.writeEntity("prenos");
                for (int i = 0; i < pr_komt.getRowCount(); i++) {
                    xmlwriter.writeEntity("pr_komt");
                    for (int j = 0; j < pr_komt.getColumnCount(); j++) {
                        String kolona = pr_komt.getColumnName(j);
                        xmlwriter.writeEntity(kolona);
                        // Unlike the first three files, empty cells here are written as they are,
                        // without the space substitute; the bar-code file does the same.
                        xmlwriter.writeText(pr_komt.getStringAtCol(i,kolona));
                        xmlwriter.endEntity();
                    }
                    xmlwriter.endEntity();
                }
                xmlwriter.endEntity();
                xmlwriter.close();

                SystemOut.println(writer.toString());
                out.println(writer.toString());
                out.flush();
                out.close();
            } catch (Exception e) {
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen, pokušajte ponovo!");
                SwingUtil.setFocusTo(txtSifras, true);
                e.printStackTrace();
            }

        }

        if (pr_bar.getRowCount()>0){
           // Bar-code file prenosBar plus the warehouse code, with row element pr_bar.
           filename4 = new File(lokacija + "/prenosBar"+ sifras +".xml").getAbsolutePath();
           SystemOut.println("filename4---" + filename4);
            try {
                Writer writer = new StringWriter();
                XmlWriter xmlwriter = new XmlWriter(writer);
                PrintWriter out = TextPrinter.createPrintWriter(filename4);

                xmlwriter.writeEntity("prenos");
                for (int i = 0; i < pr_bar.getRowCount(); i++) {
                    xmlwriter.writeEntity("pr_bar");
                    for (int j = 0; j < pr_bar.getColumnCount(); j++) {
                        String kolona = pr_bar.getColumnName(j);
                        xmlwriter.writeEntity(kolona);
                        xmlwriter.writeText(pr_bar.getStringAtCol(i,kolona));
                        xmlwriter.endEntity();
                    }
                    xmlwriter.endEntity();
                }
                xmlwriter.endEntity();
                xmlwriter.close();

                SystemOut.println(writer.toString());
                out.println(writer.toString());
                out.flush();
                out.close();
            } catch (Exception e) {
                SwingUtil.prikaziObavjestenje(this, "Prenos nije završen, pokušajte ponovo!");
                SwingUtil.setFocusTo(txtSifras, true);
                e.printStackTrace();
            }

        }
        SystemOut.println("filename---********" + filename);
        // When filename through filename3 are all empty, the user is told there is nothing to
        // transfer and no upload runs.
        if(filename.length() == 0 && filename1.length() == 0 && filename2.length() == 0 && filename3.length() == 0){
            SwingUtil.prikaziObavjestenje(this, "Nema podataka za prenos!");
            SwingUtil.setFocusTo(txtSifras, true);
        } else {
            if(aReport.equalsIgnoreCase("ftp")){
                // ConnFtp gets the -s switch and the credentials, then remote path and local file
                // in pairs, one pair per export, e.g. /out/prenos12.xml with C:/exp/prenos12.xml;
                // pairs for unwritten exports carry an empty local name.
                ConnFtp ftp_con = new ConnFtp(new String[]{"-s",server,username,password}, new String[]
                {ftpLokacija + "/prenos"+ sifras +".xml",filename,
                ftpLokacija + "/prenosNom"+ sifras +".xml",filename1,
                ftpLokacija + "/prenosCen"+ sifras +".xml",filename2,
                ftpLokacija + "/prenosKom"+ sifras +".xml",filename3,
                ftpLokacija + "/prenosBar"+ sifras +".xml",filename4});
                // The error flag of ConnFtp skips the success message and ends the method.
                if(ftp_con.error){
                    SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                    SwingUtil.setFocusTo(txtSifras, true);
                    return;
                }
            }
            // Reached after a usb export, or after an FTP upload without error.
            SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
            SwingUtil.setFocusTo(txtSifras, true);
        }

  }
}
