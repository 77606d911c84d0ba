/*
 * Maintains the lines of one ledger order in the nal table. The order is keyed by company, an
 * optional year, kind (VRSTA) and order number (NALOG), and each line by RED. Input is pulled into
 * the frame's fields by saEkrana and checked by unosIspravanDo in focus order. citanje loads the
 * order header and refreshes the line list. citanjeStavke and naEkranStavku load and show one
 * line. upis turns the entered codes into row IDs and writes the line, and brisanje deletes it.
 * The totals of the listed lines feed podesiSaldo and the posting action. Values from Opcija and
 * Opcije change the layout, the checks and the columns that get stored.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacunaSkonto;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fields below hold the line being edited, and the screen, the validator and the database
 * methods all share them. Codes typed by the user (komt, konto, org, rj, skla, mesec,
 * mjestoTroska) sit beside their row IDs (komtid, kontid, …), which upis fills from the codes and
 * citanjeStavke reads back into codes.
 */
public class PrometNalogVK extends PrometFrame {

    private static final long serialVersionUID = -4255821557716224068L;
    /**
     * Built once, when the class is initialised, so an option changed later does not alter the
     * SQL. The cost-centre column and its join are included only while Opcija.TRIGEMA is off. The
     * placeholders are filled in this order: SIFRA, GODINA (only when Opcije.viseGodina), VRSTA,
     * NALOG. onShow must add its parameters in exactly this order. Column 0 ("Rbr") is read back
     * by onItemSelect, and the "Duguje"/"Potrazuje" aliases are summed by podesiSaldo.
     */
    public static final String SQL_LIST = "select N.RED as 'Rbr',N.VRSTA as 'VK',N.DATD as 'Dat.dok',KO.KONTO as 'Konto',N.PDV_DOD as 'Popdv',N.OPIS as 'Opis',K.SIFRA as 'Komit',O.SIFRA as 'Org',RJ.SIFRA as 'Rj',"
            + (!Opcija.ukljuceno(Opcija.TRIGEMA) ? " MT.SIFRA as Mjesto_troska, " : "")
            + "N.UFIF as 'UFIF',M.SIFRA as 'Mesec',N.RACUN as 'Racun',N.DUGUJE as 'Duguje',N.POTRAZ as 'Potrazuje' "
            + "from nal as N "
            + " left outer join komt as K on N.KOMTID=K.ID "
            + " left outer join kont as KO on N.KONTID=KO.ID "
            + " left outer join org as O on N.ORGID=O.ID "
            + " left outer join rj as RJ on N.RJID=RJ.ID "
            + " left outer join mesec as M on N.MESECID=M.ID "
            + (!Opcija.ukljuceno(Opcija.TRIGEMA) ? "left outer join mjesto_troska as MT on N.MJESTOTROSKAID=MT.ID "
                    : "")
            + " where N.SIFRA=?  "
            + (Opcije.viseGodina ? " AND N.GODINA=? " : "")
            + " and N.VRSTA=? and N.NALOG=? order by N.RED desc ";

    /**
     * Year used in every order key. It is set from Procedure.godina_preduzeca in the constructor,
     * because the initializer leaves it at 0.
     */
    private int godina = 0;
    private int nalog = 0;
    private int rbr = 0;
    private int vrsta = 0;
    private java.util.Date datn = null;
    /**
     * DATN as last read from the database by citanje. The txtOdnos step compares it with the
     * entered datn and, after confirmation, rewrites the date on every line of the order.
     */
    private java.util.Date stari_datn;
    private java.util.Date datd = null;
    private java.util.Date valuta = null;
    private int komt = 0;
    private String pdv_dod = "";
    private javax.swing.JTextField txtPdv_dod;
    private int org = 0;
    private int rj = 0;
    private int vozila = 0;
    private String mjestoTroska = "";
    /**
     * Row ID behind the cost-centre code mjestoTroska. upis and citanjeStavke use it only when
     * opcija_trigma is off.
     */
    private int mjestoTroskaId = 0;
    private String opis = "";
    private String konto = "";
    private String racun = "";
    private double potraz = 0.00;
    private double duguje = 0.0;
    /**
     * Rounded totals of the listed lines, recomputed by podesiSaldo. saldo is debit minus credit,
     * and the "Knjiženje" action refuses to post unless it is exactly 0.
     */
    private double saldoduguje = 0.0;
    private double saldopotraz = 0.0;
    private double saldo = 0.0;
    private String ufif = "";
    private int mesec = 0;
    /**
     * Row IDs resolved from the entered codes. A code that is not found resolves to 0, and that 0
     * is what gets stored.
     */
    private int komtid = 0;
    private int kontid = 0;
    private int orgid = 0;
    private int skla = 0;
    private int rjid = 0;
    private int mesecid = 0;
    private int sklaid = 0;
    /**
     * True when txtKamate holds exactly "D". It is stored as KNJIGA "K" and read back the same
     * way, but only when kamateOpcija is on.
     */
    private boolean kamateDaNe = false;
    private String status = "";
    private double ulpdv_ne = 0.0;
    /**
     * Foreign-currency amounts and rate, stored only when opcija_carina_devize is on. dugujev and
     * potrazv default to the home amounts divided by val.
     */
    private double potrazv = 0.00;
    private double dugujev = 0.00;
    private double val = 0.00;
    /**
     * Tax base entered or computed in version "S" from the debit amount and the account's
     * PROCENAT.
     */
    private double osnovica = 0.00;
    private boolean kamateOpcija = false;
    /**
     * Percentage, accepted only in the range 0 to 100 inclusive. It is read, validated and stored
     * only when the DODATAKPOPREDUZECU value is 34.
     */
    private double procosn = 0.00;

    private JTextField txtVal;
    private JTextField txtDugujev;
    private JTextField txtPotrazv;
    private JTextField txtOsnovica;
    private JTextField txtNalog;
    private JTextField txtRbr;
    private JTextField txtVrsta;
    private JTextField txtDatn;
    private JTextField txtValuta;
    private JTextField txtDatd;
    private JTextField txtKomt;
    private JTextField txtOrg;
    private JTextField txtRj;
    private JTextField txtDuguje;
    private JTextField txtPotraz;
    private JTextField txtOpis;
    private JTextField txtRacun;
    private JTextField txtKonto;
    private JTextField txtVrstaNatpis;
    private JTextField txtKomtNatpis;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtOrgNatpis;
    private JTextField txtRjNatpis;
    private JTextField txtVozila;
    private JTextField txtVozilaNatpis;
    private JTextField txtMjestoTroska;
    private JTextField txtMjestoTroskaNatpis;
    private JTextField txtProcOsn;
    private JTextField txtKontoNatpis;
    private JTextField txtSaldoDuguje;
    private JTextField txtSaldoPotraz;
    private JTextField txtSaldo;
    private JTextField txtKamate;
    private JTextField txtSkla;
    private JTextField txtUfif;
    private JTextField txtMesec;
    private JTextField txtOdnos;
    private JTextField txtMesecNatpis;
    private JLabel labelKamate;
    private JLabel labelSkla;
    private JLabel labelPrazan;
    private JLabel labelUlPdv_ne;
    private JTextField txtOpisD;
    private JTextField txtUlpdvNe;

    /**
     * When false, the txtRj step looks up the entered org's ID and limits the RJ browse to it.
     */
    private boolean rj_bez_org = false;
    private boolean opcija_trigma = false;
    private boolean opcija_carina_devize = false;
    private Application app;

    private boolean mesec_iz_datd = false;
    private JTextField txtEntitetKomt;
    /**
     * Model of the line list. onShow sets its query, and its "Duguje"/"Potrazuje" columns supply
     * the balance.
     */
    private DBTableModel mdlSpisak;
    private boolean opcija_Dragstes = false;
    private boolean opcija_vodovod_bn;

    /**
     * The second superclass argument is 300 with CARINA_DEVIZE on and 340 otherwise. The labels
     * shown or hidden below are created only in layoutComponentsUnos, so they must already exist
     * when this body runs. Fields with explicit initializers, such as opcija_trigma = false, are
     * reassigned once the superclass constructor returns. That is why the option flags set in
     * initComponents are read again here.
     */
    public PrometNalogVK(Application a_application) {
        super(a_application, Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 300 : 340);
        setTitle("Nalog");
        godina = Procedure.godina_preduzeca;
        app = a_application;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);

        // The same option value is compared once as an int and once as a double, which yields two
        // independent flags.
        opcija_Dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
        opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34;

        // With a scale factor below 1 the fonts are plain and never smaller than 9. For example,
        // fh 0.5 gives 7, which is raised to 9. Otherwise they are bold and the row height scales
        // too: fh 1.2 gives a 18-point table font, a 16-point header (16.8 truncated) and 30-pixel
        // rows.
        if (Procedure.fh < 1) {
            getTable().setFont(new Font("SansSerif", Font.PLAIN,
                    Math.max((int) (Procedure.fh * 15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.PLAIN,
                    Math.max((int) (Procedure.fh * 14), 9)));
        } else {
            getTable().setFont(new Font("SansSerif", Font.BOLD,
                    Math.max((int) (Procedure.fh * 15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD,
                    Math.max((int) (Procedure.fh * 14), 9)));
            getTable().setRowHeight((int) (25 * Procedure.fh));
        }

        // Both conditions must hold: the option must be on and its value must equal 2012.
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        // The condition on the next lines reduces to finkuf being set together with
        // SKLADISTE_U_NALOGU. Only then are the warehouse label and field visible. Version "S"
        // hides the spacer label and shows the UlPdv_ne input instead.
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            labelPrazan.setVisible(true);
            boolean opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);
            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal)) {
                labelSkla.setVisible(true);
                txtSkla.setVisible(true);
            } else {
                labelSkla.setVisible(false);
                txtSkla.setVisible(false);
            }
        } else {
            labelPrazan.setVisible(false);
            labelUlPdv_ne.setVisible(true);
            txtUlpdvNe.setVisible(true);
        }
        if (!kamateOpcija) {
            labelKamate.setVisible(false);
            txtKamate.setVisible(false);
        }
        rj_bez_org = Opcija.ukljuceno(Opcija.RJ_BEZ_ORG);
        // Focus starts on the kind field, because every later check in unosIspravanDo needs a
        // valid vrsta first.
        pack();
        SwingUtil.setFocusTo(txtVrsta, true);
    }

    /**
     * Builds every input and its read-only caption field. The flags are read here as well, because
     * the widths and document limits chosen below depend on them before the constructor body runs.
     * The same ProveraUnosaListener bound to this frame is attached to each editable field.
     */
    protected void initComponents() {
        opcija_vodovod_bn = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 34;
        opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)
                && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
        opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
        opcija_Dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;

        txtVrsta = SwingUtil.createSelectAllTextField(30, true, 4, 16);
        txtVrsta.setDocument(new NumberDocument(3));
        txtVrsta.addFocusListener(new ProveraUnosaListener(this));

        txtVrstaNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma ? 260 : 170), Color.black,
                16);
        // This listener fills the caption from DOK.OPISD for the typed VRSTAD. unosIspravanDo
        // treats an empty caption as an unknown kind. Every other Natpis field works the same way.
        txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK",
                "VRSTAD", "OPISD"));
        txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

        txtNalog = SwingUtil.createSelectAllTextField(75, true, 4, 16);
        txtNalog.setDocument(new NumberDocument(9));
        txtNalog.addFocusListener(new ProveraUnosaListener(this));

        txtDatn = SwingUtil.createSelectAllTextField(95, true, 2, 16);
        txtDatn.setDocument(new DateDocument());
        txtDatn.addFocusListener(new ProveraUnosaListener(this));
        // A second focus listener on the order date; its behaviour is defined outside this class.
        txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));

        txtOpisD = SwingUtil.createReadOnlyTextField(70, Color.black, 16);

        // A one-pixel-wide field placed after OpisD. Leaving it triggers the txtOdnos step of
        // unosIspravanDo, which propagates a changed order date and proposes the next free RED.
        txtOdnos = SwingUtil.createSelectAllTextField(1, true, 4, 16);
        txtOdnos.setDocument(new NumberDocument(4, 5));
        txtOdnos.addFocusListener(new ProveraUnosaListener(this));

        txtRbr = SwingUtil.createSelectAllTextField(35, true, 4, 16);
        txtRbr.setDocument(new NumberDocument(6));
        txtRbr.addFocusListener(new ProveraUnosaListener(this));

        txtDatd = SwingUtil.createSelectAllTextField(95, true, 2, 16);
        txtDatd.setDocument(new DateDocument());
        txtDatd.addFocusListener(new ProveraUnosaListener(this));
        // Leaving the document date fires CitanjaPoRbrListener. onItemSelect triggers the same
        // listener directly when a list row is picked outside edit mode.
        txtDatd.addFocusListener(new CitanjaPoRbrListener(this));

        txtKomt = SwingUtil.createSelectAllTextField(opcija_trigma ? 75 : 75, true, 4, 16);
        txtKomt.setDocument(new NumberDocument(11));
        txtKomt.addFocusListener(new ProveraUnosaListener(this));

        txtKomtNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma ? 305 : 180), Color.black,
                16);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA",
                "NAZIV"));
        txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

        // Shows KOMT.ENTITET for the typed partner. In version "B" the txtOrg step compares it
        // with the account's ENTITET.
        txtEntitetKomt = SwingUtil.createReadOnlyTextField(35, Color.black, 16);
        txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtEntitetKomt, "KOMT",
                "SIFRA", "ENTITET"));

        txtOpis = SwingUtil.createSelectAllTextField((opcija_trigma ? 308 : 278), true, 2, 16);
        // The description allows 50 characters under opcija_trigma or DODATAKPOPREDUZECU 1172, and
        // 30 otherwise.
        txtOpis.setDocument(new StringDocument(((opcija_trigma || Opcija
                .vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) ? 50 : 30)));
        txtOpis.addFocusListener(new ProveraUnosaListener(this));

        txtKonto = SwingUtil.createSelectAllTextField(75, true, 2, 16);
        // The account code is capped at 6 characters under opcija_vodovod_bn and 8 otherwise.
        txtKonto.setDocument(new StringDocument(opcija_vodovod_bn ? 6 : 8));
        txtKonto.addFocusListener(new ProveraUnosaListener(this));

        txtKontoNatpis = SwingUtil.createReadOnlyTextField(
                (opcija_trigma ? (Opcije.verzija.equalsIgnoreCase("B") ? 175 : 205)
                        : (Opcije.verzija.equalsIgnoreCase("B") ? 265 : 300)), Color.black,
                16);
        txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT",
                "KONTO", "NAZ"));
        txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

        txtProcOsn = SwingUtil.createSelectAllTextField(62, true, 4, 16);
        txtProcOsn.setDocument(new NumberDocument(6, 2));
        txtProcOsn.addFocusListener(new ProveraUnosaListener(this));

        txtOrg = SwingUtil.createSelectAllTextField(50, true, 4, 16);
        txtOrg.setDocument(new NumberDocument(6));
        txtOrg.addFocusListener(new ProveraUnosaListener(this));

        txtOrgNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma ? 240 : 160), Color.black,
                16);
        txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA",
                "NAZIV"));
        txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

        txtRj = SwingUtil.createSelectAllTextField(35, true, 4, 16);
        txtRj.setDocument(new NumberDocument(3));
        txtRj.addFocusListener(new ProveraUnosaListener(this));

        txtRjNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma ? 230 : 160), Color.black,
                16);
        txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA",
                "NAZIV"));
        txtRj.addKeyListener(KeyListeners.browseRJBez(txtRj, application));

        txtVozila = SwingUtil.createSelectAllTextField(55, true, 4, 16);
        txtVozila.setDocument(new NumberDocument(6));
        txtVozila.addFocusListener(new ProveraUnosaListener(this));

        txtVozilaNatpis = SwingUtil.createReadOnlyTextField((opcija_trigma ? 165 : 221),
                Color.black, 16);
        txtVozila.addFocusListener(new NazivPoKljucuListener(txtVozila, txtVozilaNatpis, "VOZILA",
                "SIFRA", "NAZIV"));
        txtVozila.addKeyListener(KeyListeners.browseVozila(txtVozila, application));

        txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true, 2, 16);
        txtMjestoTroska.setDocument(new StringDocument(16));
        txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));

        txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(150, Color.black, 16);
        txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska,
                txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
        txtMjestoTroska.addKeyListener(KeyListeners
                .browseMjestoTroska(txtMjestoTroska, application));

        txtDuguje = SwingUtil.createSelectAllTextField((opcija_trigma ? 125 : 115), true, 4, 16);
        txtDuguje.setDocument(new NumberDocument(16, 2));
        txtDuguje.addFocusListener(new ProveraUnosaListener(this));

        txtPotraz = SwingUtil.createSelectAllTextField((opcija_trigma ? 125 : 115), true, 4, 16);
        txtPotraz.setDocument(new NumberDocument(16, 2));
        txtPotraz.addFocusListener(new ProveraUnosaListener(this));

        txtKamate = SwingUtil.createSelectAllTextField(20, true, 2, 16);
        txtKamate.setDocument(new DaNeDocument());
        txtKamate.addFocusListener(new ProveraUnosaListener(this));

        txtSkla = SwingUtil.createSelectAllTextField((opcija_trigma ? 25 : 30), true, 4, 16);
        txtSkla.setDocument(new NumberDocument(2));
        txtSkla.addFocusListener(new ProveraUnosaListener(this));
        txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));

        txtUlpdvNe = SwingUtil.createSelectAllTextField(45, true, 4, 16);
        txtUlpdvNe.setDocument(new NumberDocument(16, 2));
        txtUlpdvNe.addFocusListener(new ProveraUnosaListener(this));

        txtUfif = SwingUtil.createSelectAllTextField(25, true, 2, 16);
        txtUfif.setDocument(new StringDocument(2));
        txtUfif.addFocusListener(new ProveraUnosaListener(this));

        // Version "B" limits the value to the listed choices ("1" to "10" or "X"). Version "S"
        // takes up to 5 characters and resolves a caption from obr_popdv. Any other version keeps
        // the default document from createSelectAllTextField.
        txtPdv_dod = SwingUtil.createSelectAllTextField(
                (Opcije.verzija.equalsIgnoreCase("S") ? 45 : (opcija_trigma ? 20 : 25)), true, 2, 16);
        if (Opcije.verzija.equalsIgnoreCase("B"))
            txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5",
                    "6", "7", "8", "9", "10", "X" }, true));
        if (Opcije.verzija.equalsIgnoreCase("S"))
            txtPdv_dod.setDocument(new StringDocument(5));

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField((!opcija_trigma ? 955 : 987));
            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, txtPdv_dodNatpis,
                    "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
        }
        txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

        txtMesec = SwingUtil.createSelectAllTextField(25, true, 4, 16);
        txtMesec.setDocument(new NumberDocument(2));
        txtMesec.addFocusListener(new ProveraUnosaListener(this));

        txtMesecNatpis = SwingUtil.createReadOnlyTextField(100, Color.black, 16);
        txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC",
                "SIFRA", "NAZIV"));
        txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

        txtValuta = SwingUtil.createSelectAllTextField((opcija_trigma ? 70 : 95), true, 2, 16);
        txtValuta.setDocument(new DateDocument());
        txtValuta.addFocusListener(new ProveraUnosaListener(this));

        txtOsnovica = SwingUtil.createSelectAllTextField(75, true, 4, 16);
        txtOsnovica.setDocument(new NumberDocument(16, 2));
        txtOsnovica.addFocusListener(new ProveraUnosaListener(this));

        txtRacun = SwingUtil.createSelectAllTextField((opcija_trigma ? 115 : 140), true, 2, 16);
        txtRacun.setDocument(new StringDocument(15));
        txtRacun.addFocusListener(new ProveraUnosaListener(this));
        // Focus leaves the last input for the first button. That input is txtRacun normally, or
        // txtPotrazv when the currency fields are laid out.
        if (!opcija_carina_devize)
            txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));

        txtVal = SwingUtil.createSelectAllTextField(120, true, 4, 16);
        txtVal.setDocument(new NumberDocument(3, 6));
        txtVal.addFocusListener(new ProveraUnosaListener(this));

        txtDugujev = SwingUtil.createSelectAllTextField(120, true, 4, 16);
        txtDugujev.setDocument(new NumberDocument(16, 2));
        txtDugujev.addFocusListener(new ProveraUnosaListener(this));

        txtPotrazv = SwingUtil.createSelectAllTextField(120, true, 4, 16);
        txtPotrazv.setDocument(new NumberDocument(16, 2));
        txtPotrazv.addFocusListener(new ProveraUnosaListener(this));
        if (opcija_carina_devize)
            txtPotrazv.setNextFocusableComponent(pnlButtons.getComponent(0));

        // Read-only outputs written by podesiSaldo.
        txtSaldo = SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
        txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
        txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
    }

    /**
     * Lays out a one-column grid of rows: header row, caption row, label row, input row, flags
     * row, an optional POPDV caption row in "S", and two currency rows under CARINA_DEVIZE. The
     * label row and the input row add matching controls in the same order and under the same
     * conditions, so each label sits above its field. Changing one row without the other breaks
     * that alignment.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        // Read again here because layoutComponentsUnos can run before the constructor body reads
        // it. The label widths below depend on it.
        kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);

        JPanel content = createGridPane(0, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("VK:", 37, 16));
        row.add(txtVrsta);
        row.add(txtVrstaNatpis);
        row.add(SwingUtil.createJLabel("Nalog:", 55, 16));
        row.add(txtNalog);
        row.add(SwingUtil.createJLabel("Datum naloga:", opcija_trigma ? 120 : 185, 16));
        row.add(txtDatn);
        row.add(SwingUtil.createJLabel("OpisD:", (opcija_trigma ? 65 : 70), 16));
        row.add(txtOpisD);
        row.add(txtOdnos);
        // Under opcija_trigma the header row ends with the vehicle caption. Otherwise it ends with
        // the month caption, which the trigma layout places later.
        if (opcija_trigma)
            row.add(txtVozilaNatpis);
        if (!opcija_trigma)
            row.add(txtMesecNatpis);
        content.add(row);
        if (opcija_trigma) {
            row = createFlowPane();
            row.add(txtKontoNatpis);
            row.add(txtKomtNatpis);
            if (Opcije.verzija.equalsIgnoreCase("B"))
                row.add(txtEntitetKomt);
            row.add(txtOrgNatpis);
            row.add(txtRjNatpis);
            content.add(row);
        } else {
            row = createFlowPane();
            row.add(txtKontoNatpis);
            row.add(txtKomtNatpis);
            if (Opcije.verzija.equalsIgnoreCase("B"))
                row.add(txtEntitetKomt);
            row.add(txtOrgNatpis);
            row.add(txtRjNatpis);
            row.add(txtMjestoTroskaNatpis);
            content.add(row);
        }
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Red", txtRbr, 4, 16));
        row.add(SwingUtil.createJLabel("Datum dok", txtDatd, 2, 16));
        row.add(SwingUtil.createJLabel("Konto", txtKonto, 2, 16));
        // The percentage column appears only for DODATAKPOPREDUZECU 34. The same test guards
        // reading, checking and storing procosn.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            row.add(SwingUtil.createJLabel("Pro.Osn:", txtProcOsn, 2, 16));
        }
        row.add(SwingUtil.createJLabel("Opis", txtOpis, 2, 16));
        row.add(SwingUtil.createJLabel("Komitent", txtKomt, 4, 16));
        row.add(SwingUtil.createJLabel("Org", txtOrg, 4, 16));
        row.add(SwingUtil.createJLabel("Rj", txtRj, 4, 16));
        if (opcija_trigma)
            row.add(SwingUtil.createJLabel("Vozilo", txtVozila, 4, 16));
        else
            row.add(SwingUtil.createJLabel("M.Troška", txtMjestoTroska, 4, 16));
        row.add(SwingUtil.createJLabel("Duguje", txtDuguje, 4, 16));
        row.add(SwingUtil.createJLabel("Potražuje", txtPotraz, 4, 16));
        content.add(row);
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtDatd);
        row.add(txtKonto);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            row.add(txtProcOsn);
        }
        row.add(txtOpis);
        row.add(txtKomt);
        row.add(txtOrg);
        row.add(txtRj);
        if (opcija_trigma)
            row.add(txtVozila);
        else
            row.add(txtMjestoTroska);
        row.add(txtDuguje);
        row.add(txtPotraz);
        content.add(row);
        row = createFlowPane();
        // The spacer, kamate and warehouse labels are created here, and the constructor toggles
        // their visibility afterwards. The spacer is 1 wide with kamateOpcija on and 4 otherwise.
        labelPrazan = SwingUtil.createJLabel("", kamateOpcija ? 1 : 4, 16);
        row.add(labelPrazan);
        labelKamate = SwingUtil.createJLabel("Kamate:", (Opcije.verzija.equalsIgnoreCase("S") ? 39
                : 37), 16);
        row.add(labelKamate);
        row.add(txtKamate);
        labelSkla = SwingUtil.createJLabel("Skla:", (!Opcije.verzija.equalsIgnoreCase("B") ? 40
                : 34), 16);
        row.add(labelSkla);
        row.add(txtSkla);
        labelUlPdv_ne = SwingUtil.createJLabel("UlPdv_ne:", (opcija_trigma ? (!kamateOpcija ? 84
                : 82) : 84), 16);
        row.add(labelUlPdv_ne);
        row.add(txtUlpdvNe);
        row.add(SwingUtil.createJLabel("UF/IF:", (opcija_trigma ? (!Opcije.verzija
                .equalsIgnoreCase("B") ? 47 : 47) : 47), 16));
        row.add(txtUfif);
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:"
                    : "PDV D:", 65, 16));
            row.add(txtPdv_dod);
        }
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row.add(SwingUtil.createJLabel("Osnov:", 58, 16));
            row.add(txtOsnovica);
        }
        row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), (opcija_trigma ? (!Opcije.verzija
                .equalsIgnoreCase("B") ? 57 : 57) : 57), 16));
        row.add(txtMesec);
        if (opcija_trigma && !Opcije.verzija.equalsIgnoreCase("S"))
            row.add(txtMesecNatpis);
        row.add(SwingUtil.createJLabel("Valuta:", (opcija_trigma ? 56 : 56), 16));
        row.add(txtValuta);
        row.add(SwingUtil.createJLabel("Račun:", (opcija_trigma ? (!Opcije.verzija
                .equalsIgnoreCase("B") ? 60 : 65) : (kamateOpcija ? 129
                : (Opcije.verzija.equalsIgnoreCase("S") ? 60 : 55))), 16));
        row.add(txtRacun);
        content.add(row);

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            content.add(row);
        }

        // The empty label pushes the rate and the two currency amounts towards the right. Its
        // width is 625 for trigma in version "S" and 575 otherwise.
        if (opcija_carina_devize) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("", opcija_trigma
                    && Opcije.verzija.equalsIgnoreCase("S") ? 625 : 575));
            row.add(SwingUtil.createJLabel("Kurs:", txtVal, 4, 16));
            row.add(SwingUtil.createJLabel("D(valuta):", txtDugujev, 4, 16));
            row.add(SwingUtil.createJLabel("P(valuta):", txtPotrazv, 4, 16));
            content.add(row);
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("", (opcija_trigma
                    && Opcije.verzija.equalsIgnoreCase("S") ? 520 : 575), 16));
            if (opcija_trigma && Opcije.verzija.equalsIgnoreCase("S"))
                row.add(txtMesecNatpis);
            row.add(txtVal);
            row.add(txtDugujev);
            row.add(txtPotrazv);
            content.add(row);
        }

        aContainer.add(content);
    }

    /**
     * The "Knjiženje" button is added only when ZABRANJENO_BRISANJE is on. The SALDO label shrinks
     * from 500 to 400 so the three totals keep their position.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel row = createFlowPane(3, 3);

        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        if (opcijaBezBrisanja) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
        }
        row.add(SwingUtil.createJLabel("SALDO:", opcijaBezBrisanja ? 400 : 500, 16));
        row.add(txtSaldo);
        row.add(txtSaldoDuguje);
        row.add(txtSaldoPotraz);
        aContainer.add(row);
    }

    /**
     * Reloads the line list for the current order. The parameters are added in the placeholder
     * order of SQL_LIST: company, year only with viseGodina, then vrsta and nalog. When nalog is 0
     * the list comes back empty.
     */
    public void onShow() {
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina)
            params.add(new Integer(godina));
        params.add(new Integer(vrsta));
        params.add(new Integer(nalog));

        mdlSpisak.setQuery(SQL_LIST, params);
        configureTable();
    }

    /**
     * Returns early when the model has no columns, so setColumn is never called for a column that
     * does not exist.
     */
    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0)
            return;

        tblSpisak.setRowHeight((int) (20 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "Rbr", 25, 40, 60);
        SwingUtil.setColumn(tblSpisak, "VK", 25, 30, 35);
        SwingUtil.setColumn(tblSpisak, "Dat.dok", 85, 90, 100);
        SwingUtil.setColumn(tblSpisak, "Konto", 40, 50, 170);
        SwingUtil.setColumn(tblSpisak, "Popdv", 40, 50, 70);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 180, 200);
        SwingUtil.setColumn(tblSpisak, "Komit", 40, 60, 70);
        SwingUtil.setColumn(tblSpisak, "Org", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Rj", 25, 40, 50);
        // The cost-centre column exists only while TRIGEMA is off, the same condition SQL_LIST
        // uses to select it.
        if (!Opcija.ukljuceno(Opcija.TRIGEMA))
            SwingUtil.setColumn(tblSpisak, "Mjesto_troska", "M.troška", 25, 40, 80);
        SwingUtil.setColumn(tblSpisak, "UFIF", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Mesec", Nazivi.Mjesec(false), 25, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Racun", "Račun", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Duguje", 70, 80, 180);
        SwingUtil.setColumn(tblSpisak, "Potrazuje", "Potražuje", 70, 80, 180);

        super.configureTable();
    }

    /**
     * Copies every input into its field. Numbers that are blank or unparseable become 0, and the
     * checks below treat a null date as missing. vozila, procosn and osnovica are read only under
     * their options, so otherwise they keep whatever a previous read left. Kamate counts only an
     * exact uppercase "D", without trimming.
     */
    public void saEkrana() {
        nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
        datn = Util.strToDate(txtDatn.getText().trim());
        datd = Util.strToDate(txtDatd.getText().trim());
        valuta = Util.strToDate(txtValuta.getText().trim());
        rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
        vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
        komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
        org = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
        rj = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
        if (opcija_trigma)
            vozila = NumberUtil.strToIntDef(txtVozila.getText().trim(), 0);
        mjestoTroska = txtMjestoTroska.getText().trim();
        opis = txtOpis.getText().trim();
        konto = txtKonto.getText().trim();
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            procosn = NumberUtil.strToDoubleDef(txtProcOsn.getText().trim(), 0.0);
        }
        racun = txtRacun.getText().trim();
        duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0.0);
        potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0.0);
        mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
        ufif = txtUfif.getText().trim();
        pdv_dod = txtPdv_dod.getText().trim();
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            osnovica = NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(), 0.0);
        }
        ulpdv_ne = NumberUtil.strToDoubleDef(txtUlpdvNe.getText().trim(), 0.0);
        skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        kamateDaNe = "D".equals(txtKamate.getText()) ? true : false;
        val = NumberUtil.strToDoubleDef(txtVal.getText().trim(), 0.0);
        dugujev = NumberUtil.strToDoubleDef(txtDugujev.getText().trim(), 0.0);
        potrazv = NumberUtil.strToDoubleDef(txtPotrazv.getText().trim(), 0.0);
    }

    /**
     * Shows the order header. OpisD becomes the DOK.SKRNAZ of the kind followed by " - " and the
     * order number, for example the abbreviation then " - 15" for order 15. It is blank when the
     * kind is not found.
     */
    public void naEkran() {
        if (slogPronadjen)
            txtNalog.setText("" + nalog);
        txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
        dodajUslov("VRSTAD", vrsta);
        CursorTableModel ctm = findCol("dok", "SKRNAZ");
        txtOpisD.setText(!ctm.isEmpty() ? ctm.getStringAtCol("SKRNAZ") + " - " + nalog : "");
    }

    /**
     * Validates fields in focus order and stops when it reaches aControl. Each field before
     * aControl must pass, and on failure the method shows a message, focuses the offending field
     * and returns false. Some steps also fill the next field when they are reached. Called with a
     * late control, such as the one savePressed receives, it therefore checks the whole line.
     * posleUspeleAkcije calls it with txtRbr only to rerun the RED lookup.
     */
    public boolean unosIspravanDo(Component aControl) {
        saEkrana();
        if (aControl == txtVrsta)
            return true;

        if (vrsta == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // A nonzero kind whose caption stayed empty was not found in DOK.
        if (txtVrstaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
            SwingUtil.setFocusTo(txtVrsta, true);
            return false;
        }

        // Reaching the order field proposes the first free NALOG for this company, year and kind
        // and attaches the order browse. It returns before the nalog == 0 check, so an order
        // number is required only for later fields.
        if (aControl == txtNalog) {
            ArrayList<Object> paramsNal = new ArrayList<Object>();
            paramsNal.add(new Integer(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina)
                paramsNal.add(new Integer(godina));
            paramsNal.add(new Integer(vrsta));
            PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
                    " where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                            + " AND VRSTA=?  ", paramsNal);
            SystemOut.println("txtNalog----------vrsta---" + vrsta);
            KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta, this.potvrda);
            return true;
        }
        if (nalog == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
            SwingUtil.setFocusTo(txtNalog, true);
            return false;
        }

        if (aControl == txtDatn)
            return true;

        if (datn == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
            SwingUtil.setFocusTo(txtDatn, true);
            return false;
        }

        // Reaching the hidden txtOdnos field first propagates a date change. If an order was read
        // (stari_datn is not null) and its date differs, the user must confirm before DATN is
        // rewritten on every line. Refusing restores the old date. For a new order stari_datn is
        // null and nothing is rewritten. Either way the first free RED is then proposed.
        if (aControl == txtOdnos) {
            ArrayList<Object> paramsNalDatum = new ArrayList<Object>();
            paramsNalDatum.add(new Integer(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina)
                paramsNalDatum.add(new Integer(godina));
            paramsNalDatum.add(new Integer(vrsta));
            paramsNalDatum.add(new Integer(nalog));
            // promjena datuma naloga se primjenjuje na sve stavke naloga
            if (stari_datn != null && stari_datn.compareTo(datn) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da \u017Eelite "
                        + Nazivi.promjenu(false)
                        + "  datuma naloga\""
                        + Util.formatDate(stari_datn)
                        + " \"  na\""
                        + Util.formatDate(datn)
                        + " \" za "
                        + Nazivi.cijeli(false) + " nalog ?");
                if (!potvrda) {
                    txtDatn.setText(Util.formatDate(stari_datn));
                    txtDatn.requestFocus();
                    return false;
                }
                IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(datn.getTime()), "NAL",
                        "DATN", " where SIFRA=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                + " AND  VRSTA=? AND  NALOG=? ", paramsNalDatum);
                // Updating stari_datn prevents the same change from being asked and applied again
                // on the next pass.
                stari_datn = datn;
            }
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(new Integer(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina)
                paramsRbr.add(new Integer(godina));
            paramsRbr.add(new Integer(vrsta));
            paramsRbr.add(new Integer(nalog));
            PrviSlobodanBrojListener.pronadji(txtRbr, "NAL", "RED", " where SIFRA=? "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + "  AND VRSTA=? AND NALOG=?   ", paramsRbr);
            return true;
        }

        // Reaching the line-number field proposes the first free RED in this order and links the
        // line browse to the same key.
        if (aControl == txtRbr) {
            ArrayList<Object> paramsRbr = new ArrayList<Object>();
            paramsRbr.add(new Integer(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina)
                paramsRbr.add(new Integer(godina));
            paramsRbr.add(new Integer(vrsta));
            paramsRbr.add(new Integer(nalog));
            PrviSlobodanBrojListener.pronadji(txtRbr, "NAL", "RED", " where SIFRA=? "
                    + (Opcije.viseGodina ? " AND GODINA=? " : "")
                    + " AND VRSTA=? AND NALOG=?  ", paramsRbr);
            KeyListeners.poveziBrowseNalRed(txtRbr, application, godina, vrsta, nalog, this.potvrda);
            return true;
        }

        if (rbr == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        if (aControl == txtDatd) {
            return true;
        }

        if (datd == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
            SwingUtil.setFocusTo(txtDatd, true);
            return false;
        }

        if (aControl == txtKonto)
            return true;

        if (konto.length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        // An analytic account needs at least 3 characters in version "H" and 4 elsewhere. For
        // example, "202" passes in "H" but is rejected in other versions.
        if (konto.length() < (Opcije.verzija.equalsIgnoreCase("H") ? 3 : 4)) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Analitički Konto.");
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        if (txtKontoNatpis.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, "Unesite ispravnu sifru konta.",
                    "Neispravan unos", JOptionPane.WARNING_MESSAGE);
            SwingUtil.setFocusTo(txtKonto, true);
            return false;
        }

        // procosn was parsed by saEkrana only under the same option, and the bounds 0 and 100 are
        // both allowed.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            if (aControl == txtProcOsn) {
                return true;
            }

            if (procosn < 0 || procosn > 100) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan procenat");
                SwingUtil.setFocusTo(txtProcOsn, true);
                return false;
            }
        }

        if (aControl == txtOpis)
            return true;

        if (aControl == txtKomt)
            return true;

        // A partner is optional, but a nonzero code must resolve to a caption.
        if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komintenta.");
            SwingUtil.setFocusTo(txtKomt, true);
            return false;
        }

        // Reaching the org field reads the account row. An account whose oznaka is "D" requires a
        // partner. In version "B", an account with an ENTITET that differs from the partner's
        // entity shows a message and moves focus to the account, but this step still returns true.
        if (aControl == txtOrg) {
            if (Opcije.kontpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            String oznaka = !rs.isEmpty() ? rs.getStringAtCol("oznaka") : "";
            String entitetKont = Opcije.verzija.equalsIgnoreCase("B") ? (!rs.isEmpty() ? rs
                    .getStringAtCol("ENTITET") : "") : "";
            if (oznaka.equalsIgnoreCase("D") && komt == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komintenta.");
                SwingUtil.setFocusTo(txtKomt, true);
                return false;
            }

            if (Opcije.verzija.equalsIgnoreCase("B")) {
                if (komt != 0 && entitetKont.length() > 0) {
                    String entitetKomt = txtEntitetKomt.getText().trim();

                    if (!entitetKomt.equalsIgnoreCase(entitetKont)) {
                        SwingUtil.prikaziNeispravanUnos(this,
                                "Ova šifra konta je rezervisana za entitet '" + entitetKont
                                        + "', a entitet komitenta je '" + entitetKomt + "'!");
                        SwingUtil.setFocusTo(txtKonto, true);
                    }
                }
            }
            return true;
        }

        // Users whose kor_ovlascenje1 equals 9 must enter an org.
        if (Procedure.kor_ovlascenje1 == 9 && org == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite organizacionu jedinicu.");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }

        // Under DODATAKPOPREDUZECU 34, accounts starting with "5" or "6" need an org once the
        // order date's year exceeds the threshold in the code. The local godina shadows the year
        // field and comes from datn: getYear() counts from 1900, so 1900 is added back. konto has
        // at least 3 characters here, so taking its first character is in range.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            String konttemp = konto.substring(0, 1);
            SystemOut.println("+++++++++++++++KONT TEMP++++++ " + konttemp);
            int godina = datn.getYear() + 1900;
            SystemOut.println("+++++++++++++++GODINA++++++ " + godina);
            if (org == 0 && godina > 2011) {
                if (konttemp.equals("5") || konttemp.equals("6")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru organizacione.");
                    SwingUtil.setFocusTo(txtOrg, true);
                    return false;
                }
            }
        }

        if (org != 0 && txtOrgNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
            SwingUtil.setFocusTo(txtOrg, true);
            return false;
        }

        // Reaching the RJ field checks, under opcija_Dragstes, whether the account's OZNAKAORG "D"
        // demands an org. Unless rj_bez_org is set, it then resolves the org code to its ID and
        // limits the RJ browse to that org. An unknown org gives ID 0.
        if (aControl == txtRj) {
            if (opcija_Dragstes) {
                if (Opcije.kontpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("KONTO", konto);
                CursorTableModel rs_org = findCol("kont", "OZNAKAORG");
                String oznakaOrg = !rs_org.isEmpty() ? rs_org.getStringAtCol("OZNAKAORG") : "";
                if (oznakaOrg.equalsIgnoreCase("D") && org == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru org.jedinice!");
                    SwingUtil.setFocusTo(txtOrg, true);
                    return false;
                }
            }

            if (!rj_bez_org) {
                if (Opcije.orgpred)
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", org);
                CursorTableModel rs = findCol("org", "ID");
                orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                KeyListeners.poveziBrowseRj(txtRj, application, orgid);
            }
            return true;
        }

        if (rj != 0 && txtRjNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
            SwingUtil.setFocusTo(txtRj, true);
            return false;
        }

        // The vehicle code is checked only in the trigma layout, which is the only one that shows
        // the field.
        if (opcija_trigma) {
            if (aControl == txtVozila) {
                return true;
            }

            if (vozila != 0 && txtVozilaNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji vozilo pod tom šifrom.");
                SwingUtil.setFocusTo(txtVozila, true);
                return false;
            }
        }

        if (aControl == txtMjestoTroska) {
            return true;
        }
        // The cost-centre code is a string, so "entered" means non-empty. A non-empty code must
        // resolve to a caption.
        if (mjestoTroska.length() != 0 && txtMjestoTroskaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji " + Nazivi.mjesto(false)
                    + " troška pod tom šifrom.");
            SwingUtil.setFocusTo(txtMjestoTroska, true);
            return false;
        }

        if (aControl == txtDuguje)
            return true;

        if (aControl == txtPotraz)
            return true;

        // A line must carry an amount on at least one side. A line with both sides filled is not
        // rejected here.
        if (duguje == 0.0 && potraz == 0.0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potražnu stranu.");
            SwingUtil.setFocusTo(txtDuguje, true);
            return false;
        }

        if (aControl == txtKamate)
            return true;

        if (aControl == txtSkla)
            return true;

        if (aControl == txtUlpdvNe)
            return true;

        // Reaching UF/IF first checks that a nonzero warehouse code resolves to an ID. It then
        // proposes the account's kufkif and clears it when brojkuf does not fit the booked side.
        // Outside "H", brojkuf 6 clears it for a credit and 7 for a debit; in "H", 6 clears it for
        // a credit and 9 for a debit. For example, brojkuf 7 with duguje 100 leaves UF/IF blank.
        if (aControl == txtUfif) {
            if (skla != 0) {
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", skla);
                CursorTableModel rs = findCol("skla", "ID");
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                if (sklaid == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                    SwingUtil.setFocusTo(txtSkla, true);
                    return false;
                }
            }
            if (Opcije.kontpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            String kufkif = !rs.isEmpty() ? rs.getStringAtCol("kufkif") : "";
            int brojkuf = !rs.isEmpty() ? rs.getIntAtCol("brojkuf") : 0;
            txtUfif.setText(kufkif);

            if (Opcije.verzija.equalsIgnoreCase("H")) {
                if (brojkuf == 6 && potraz != 0.0)
                    txtUfif.setText("");
                if (brojkuf == 9 && duguje != 0.0)
                    txtUfif.setText("");
            } else {
                if (brojkuf == 6 && potraz != 0.0)
                    txtUfif.setText("");
                if (brojkuf == 7 && duguje != 0.0)
                    txtUfif.setText("");
            }
            return true;
        }

        // In version "B", reaching the field proposes "X" and selects it so it can be typed over.
        // In "S", for UF or IF lines dated after the fixed cutoff date, a non-empty POPDV code
        // must resolve to a caption.
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            if (aControl == txtPdv_dod) {
                if (Opcije.verzija.equalsIgnoreCase("B")) {
                    txtPdv_dod.setText("X");
                    txtPdv_dod.selectAll();
                }
                return true;
            }

            if (Opcije.verzija.equalsIgnoreCase("S")) {
                if ((ufif.equalsIgnoreCase("IF") || ufif.equalsIgnoreCase("UF"))
                        && datd.after(Util.strToDate("30.06.2018"))) {
                    if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
                        SwingUtil.setFocusTo(txtPdv_dod, true);
                        return false;
                    }
                }
            }
        }

        // In version "B", every UF or IF line must carry a value in the PDV field.
        if (Opcije.verzija.equalsIgnoreCase("B")) {
            if (ufif.equalsIgnoreCase("IF") && pdv_dod.length() == 0) {
                SwingUtil
                        .prikaziNeispravanUnos(
                                this,
                                "Unesite broj od 1 do 10 za izlazne fakture ili X ako nije dodatak na pdv prijavi!");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
            }

            if (ufif.equalsIgnoreCase("UF") && pdv_dod.length() == 0) {
                SwingUtil
                        .prikaziNeispravanUnos(
                                this,
                                "Unesite broj od 1 do 9 za ulazne fakture ili X ako nije dodatak na pdv prijavi!");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
            }
        }

        // Runs in version "S" without trigma. Reaching Osnov proposes debit × 100 / account
        // PROCENAT, rounded to 2 decimals: a debit of 20 at 20 gives 100.0. With PROCENAT 0 the
        // typed base is kept. Later fields then require a base for UF lines on brojkuf 11 or 12
        // dated after the cutoff.
        if (!opcija_trigma && Opcije.verzija.equalsIgnoreCase("S")) {
            if (Opcije.kontpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("KONTO", konto);
            CursorTableModel rs = readTab("kont");
            int brojkuf = !rs.isEmpty() ? rs.getIntAtCol("BROJKUF") : 0;
            double procenat = !rs.isEmpty() ? rs.getDoubleAtCol("PROCENAT") : 0.0;
            // osnovica se racuna iz iznosa poreza i procenta sa konta
            if (aControl == txtOsnovica) {
                if (procenat != 0.0)
                    osnovica = NumberUtil.round(duguje * (100.00 / procenat), 2);
                txtOsnovica.setText(osnovica + "");
                txtOsnovica.selectAll();
                return true;
            }

            if (ufif.equalsIgnoreCase("UF") && (brojkuf == 11 || brojkuf == 12) && osnovica == 0.0
                    && datd.after(Util.strToDate("30.06.2018"))) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite osnovicu.");
                SwingUtil.setFocusTo(txtOsnovica, true);
                return false;
            }
        }

        // Reaching the month field keeps a typed month, or else proposes the month of datd (with
        // mesec_iz_datd) or of datn. getMonth is zero-based, so a March date gives 2 + 1 = "3".
        if (aControl == txtMesec) {
            txtMesec.setText(mesec != 0 ? mesec + "" : (mesec_iz_datd ? (datd != null ? (datd
                    .getMonth() + 1)
                    + ""
                    : "") : (datn != null ? (datn.getMonth() + 1) + "" : "")));
            txtMesec.selectAll();
            return true;
        }
        // A month that is unknown, or whose STATUS is "D", is rejected. deletePressed and upis
        // also treat that status as closed.
        if (mesec != 0) {
            if (Opcije.mesecpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", mesec);
            CursorTableModel rs = findCol("mesec", "STATUS");
            status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
            SystemOut.println("status22222***********************" + status);
            if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
                SystemOut.println("status***********************" + status);
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru " + Nazivi.mjeseca(false)
                        + ".");
                SwingUtil.setFocusTo(txtMesec, true);
                return false;
            }
        }
        if (aControl == txtValuta)
            return true;

        // Under opcija_vodovod_bn, kind 4 requires a due date. For other kinds, upis stores the
        // document date when the due date is empty.
        if (opcija_vodovod_bn) {
            if (vrsta == 4 && valuta == null) {
                SwingUtil.prikaziNeispravanUnos(this, "Datum valute je neophodno unijeti.");
                SwingUtil.setFocusTo(txtValuta, true);
                return false;
            }
        }

        if (aControl == txtRacun)
            return true;

        if (aControl == txtVal)
            return true;

        // Proposes the currency debit as debit / rate, rounded to 2: 1170 at a rate of 1.17 gives
        // 1000.0. With the rate 0 the typed value is kept, so there is no division by zero.
        if (aControl == txtDugujev) {
            if (val != 0.0)
                dugujev = NumberUtil.round(duguje / val, 2);
            txtDugujev.setText(dugujev + "");
            txtDugujev.selectAll();
            return true;
        }

        if (aControl == txtPotrazv) {
            if (val != 0)
                potrazv = NumberUtil.round(potraz / val, 2);
            txtPotrazv.setText(potrazv + "");
            txtPotrazv.selectAll();
            return true;
        }

        // Before accepting a line with a partner, looks in all orders of this company, year and
        // kind for the same partner and invoice number. Only the first match is named in the
        // confirmation. The parameters follow the query's own order, GODINA before SIFRA, which
        // differs from SQL_LIST. An empty racun is matched too.
        if (komt != 0) {
            // tragamo za istom sifrom komitenta, da li postoji ista vrijednost
            // racuna
            if (Opcije.komtpred)
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", komt);
            CursorTableModel rs = findCol("komt", "ID");
            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            ArrayList<Object> params = new ArrayList<Object>();
            if (Opcije.viseGodina)
                params.add(Procedure.godina_preduzeca);
            params.add(Procedure.sifra_preduzeca);
            params.add(vrsta);
            params.add(komtid);
            params.add(racun);
            CursorTableModel komitentRacun;
            komitentRacun = DataCollector
                    .vratiKursorZa("SELECT NALOG, RED FROM nal WHERE "
                            + (Opcije.viseGodina ? " GODINA=? AND " : "")
                            + " SIFRA=? AND VRSTA=? AND KOMTID=? AND RACUN=?", params);

            if (!komitentRacun.isEmpty()) {
                boolean potvrda = SwingUtil
                        .izmjenaPotvrdjena(this, "Račun za biranog komitenta postoji na nalogu "
                                + komitentRacun.getIntAtCol("NALOG") + ", red "
                                + komitentRacun.getIntAtCol("RED") + "!\n"
                                + "Da li ste sigurni da želite nastaviti?");
                if (!potvrda) {
                    SwingUtil.setFocusTo(txtRacun);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Loads the line first, so rbr, datn and the IDs are current and a missing line is silently
     * ignored. The month taken from datn is looked up by its SIFRA. Deleting is refused while that
     * month's STATUS is set, and otherwise needs confirmation before the superclass performs it.
     */
    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();

        if (!stavkaPronadjena)
            return;

        if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", (datn.getMonth() + 1));
        CursorTableModel rs = findCol("mesec", "STATUS");
        boolean zakljucen = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
        if (zakljucen) {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaključen, ne možete ga brisati!");
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda)
            return;

        super.deletePressed(aControl);
    }

    /**
     * Opens the journal for the current order, passing the kind only when Opcije.fin_vk is set.
     * Nothing happens while no order number is loaded.
     */
    public void printPressed(Component aControl) {
        if (nalog == 0)
            return;
        DnevnikKnjizenja form = Opcije.fin_vk ? new DnevnikKnjizenja(app, godina, nalog, vrsta)
                : new DnevnikKnjizenja(app, godina, nalog);
        app.showFrame(form);
    }

    /**
     * Posts the whole order. This needs an order that was read and a balance of exactly 0; because
     * saldo is rounded to 2 decimals, a leftover of 0.001 counts as balanced. KNJIZENO "D" and the
     * current time as DATUM_K are written to every line matching the order key, without RED.
     * citanje later refuses orders marked this way when ZABRANJENO_BRISANJE is on.
     */
    public void printPressed(Component aControl, String aName, String aReport) {
        if (aName.equalsIgnoreCase("Knjiženje")) {
            if (!slogPronadjen)
                return;
            if (saldo != 0) {
                SwingUtil.prikaziNeispravanUnos(this,
                        "Nalog nije u ravnoteži, ne možete ga proknjižiti!");
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }

            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRSTA", vrsta);
            dodajUslov("NALOG", nalog);
            dodajUpis("KNJIZENO", "D");
            dodajUpis("DATUM_K", new Date());
            insertTab("nal");
            SwingUtil.setFocusTo(txtNalog, true);
        }
    }

    /**
     * Reads the order header by its key, then refreshes the list and totals and clears the line
     * inputs. datn and stari_datn both come from the first matching row. With ZABRANJENO_BRISANJE
     * on, a posted order is treated as not found and nalog is reset to 0, so onShow then lists
     * nothing.
     */
    public boolean citanje() {
        saEkrana();
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        CursorTableModel rs = readTab("nal");
        slogPronadjen = !rs.isEmpty();
        datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        stari_datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        if (opcijaBezBrisanja) {
            boolean knjizeno = slogPronadjen ? rs.getBoolEunAtCol("KNJIZENO") : false;
            if (knjizeno) {
                SwingUtil.prikaziNeispravanUnos(this, "Nalog \"" + nalog
                        + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                SystemOut.println("--------citanje1--------------");
                slogPronadjen = false;
                SwingUtil.setFocusTo(txtNalog, true);
                nalog = 0;
            }
        }
        onShow();
        podesiSaldo();
        stavkaPronadjena = false;
        naEkranStavku();

        return slogPronadjen;
    }

    /**
     * Writes the current line under the full key, including RED. In the demo company, writing
     * stops once 500 nal rows exist: all rows are counted, or only this company's rows when
     * Opcije.demo is set. A month closed by STATUS blocks the write.
     */
    public boolean upis() {
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            CursorTableModel slogovi = DataCollector
                    .vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM nal"
                            + (Opcije.demo ? " WHERE SIFRA=" + Procedure.sifra_preduzeca : ""),
                            null);
            int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
            if (br_slogova >= 500) {
                SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
                return false;
            }
        }

        // The month checked here comes from datn, not from the mesec field stored below.
        if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", (datn.getMonth() + 1));
        CursorTableModel rs = findCol("mesec", "STATUS");
        boolean zakljucen = !rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
        if (zakljucen) {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaključen, ne možete ga mijenjati!");
            SwingUtil.setFocusTo(txtRbr, true);
            return false;
        }

        // Each lookup consumes the conditions added since the previous findCol, so every
        // SIFRAP/SIFRA pair must come right before its own call. Codes that are not found resolve
        // to ID 0.
        if (Opcije.komtpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", komt);
        rs = findCol("komt", "ID");
        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.kontpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("KONTO", konto);
        rs = findCol("kont", "ID");
        kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.orgpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", org);
        rs = findCol("org", "ID");
        orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRA", rj);
        rs = findCol("rj", "ID");
        rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", skla);
        rs = findCol("skla", "ID");
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (Opcije.mesecpred)
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", mesec);
        rs = findCol("mesec", "ID");
        mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        if (!opcija_trigma) {
            dodajUslov("SIFRA", mjestoTroska);
            rs = findCol("mjesto_troska", "ID");
            mjestoTroskaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        }

        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("DATN", datn);
        dodajUpis("DATD", datd);
        dodajUpis("KOMTID", komtid);
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            dodajUpis("PROCOSN", procosn);
        }
        dodajUpis("OPIS", opis);
        dodajUpis("KONTID", kontid);
        dodajUpis("ORGID", orgid);
        dodajUpis("RJID", rjid);
        if (opcija_trigma)
            dodajUpis("VOZILA", vozila);
        else
            dodajUpis("MJESTOTROSKAID", mjestoTroskaId);
        dodajUpis("DUGUJE", duguje);
        dodajUpis("POTRAZ", potraz);
        // An empty due date is stored as the document date under opcija_vodovod_bn, and otherwise
        // as the fixed date parsed from the literal.
        dodajUpis("VALUTA", (valuta == null ? (opcija_vodovod_bn ? datd : Util
                .strToDate("01.01.0001")) : valuta));
        dodajUpis("RACUN", racun);
        if (kamateOpcija)
            dodajUpis("KNJIGA", (kamateDaNe ? "K" : ""));
        dodajUpis("SKLAID", sklaid);
        dodajUpis("UFIF", ufif);
        dodajUpis("PDV_DOD", pdv_dod);
        // The base and the currency columns are written only under the same options that show
        // their fields. Otherwise the stored values are left out of the write.
        if (Opcije.verzija.equalsIgnoreCase("S"))
            dodajUpis("OSNOVICA", osnovica);
        if (opcija_carina_devize) {
            dodajUpis("VAL", val);
            dodajUpis("DUGUJEV", dugujev);
            dodajUpis("POTRAZV", potrazv);
        }
        dodajUpis("MESECID", mesecid);
        dodajUpis("ULPDV_NE", ulpdv_ne);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        boolean result = insertTab("nal");

        return result;
    }

    /**
     * Writes the deleting user into SIFKOR_B, then deletes the line. Only the delete's outcome is
     * returned. Under DODATAKPOPREDUZECU 1172, PROMETID is read before the delete. If no nal row
     * still carries that PROMETID afterwards, the PROMET row is unmarked (KNJIZENO "N",
     * SIFKORKNJIG "0", DATUMKNJIG reset) so it can be posted again.
     */
    public boolean brisanje() {
        int prometID = 0;
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
            dodajUslov("SIFRA", Procedure.sifra_preduzeca);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRSTA", vrsta);
            dodajUslov("NALOG", nalog);
            dodajUslov("RED", rbr);
            CursorTableModel promet = readTab("nal");
            prometID = !promet.isEmpty() ? promet.getIntAtCol("PROMETID") : 0;
        }
        // prije brisanja se upisuje korisnik koji brise stavku
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        dodajUpis("SIFKOR_B", Procedure.sifra_korisnika);
        boolean result = insertTab("nal");

        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        result = deleteTab("nal");

        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172) {
            CursorTableModel slogoviNaloga = DataCollector
                    .vratiKursorZa("SELECT * FROM nal WHERE PROMETID IN (" + prometID + ")", null);
            if (slogoviNaloga.isEmpty()) {
                ArrayList<Object> paramsUpdate = new ArrayList<Object>();
                paramsUpdate.add(new Integer(prometID));
                IzmjenaPoljaZaDokument.izmjeniPolje("N", "PROMET", "KNJIZENO", " where ID=? ",
                        paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje("0", "PROMET", "SIFKORKNJIG", " where ID=? ",
                        paramsUpdate);
                IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", "PROMET", "DATUMKNJIG",
                        " where ID=? ", paramsUpdate);
                SwingUtil.prikaziNeispravanUnos(this, "Račun za ponovno knjiženje je otključan!");
            }
        }

        return result;
    }

    /**
     * After a save or delete: requery the list, recompute the totals, clear the line inputs, and
     * rerun validation up to txtRbr so the next free RED is proposed before focus returns there.
     */
    public void posleUspeleAkcije() {
        mdlSpisak.requery();
        podesiSaldo();

        stavkaPronadjena = false;
        naEkranStavku();
        unosIspravanDo(txtRbr);
        SwingUtil.setFocusTo(txtRbr, true);
        BrowseIos2.setFocus();
    }

    /**
     * Column 0 of SQL_LIST is Rbr. In edit mode focus moves to the document date. Otherwise the
     * date field's listener is fired directly to load the chosen line.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
        if (aEditMode) {
            SwingUtil.setFocusTo(txtDatd, true);
        } else
            CitanjaPoRbrListener.odreagujZa(txtDatd);
    }

    /**
     * Reads one line by the full key into the fields, then turns its stored IDs back into display
     * codes with one lookup per table. Under kamateOpcija, kamateDaNe is true only when KNJIGA
     * equals "K", ignoring case. Fields not read because of their option keep earlier values.
     */
    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
        dodajUslov("VRSTA", vrsta);
        dodajUslov("NALOG", nalog);
        dodajUslov("RED", rbr);
        CursorTableModel rs = readTab("nal");
        stavkaPronadjena = !rs.isEmpty();
        datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
        komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            procosn = stavkaPronadjena ? rs.getDoubleAtCol("PROCOSN") : 0.0;
        }
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
        orgid = stavkaPronadjena ? rs.getIntAtCol("ORGID") : 0;
        rjid = stavkaPronadjena ? rs.getIntAtCol("RJID") : 0;
        if (opcija_trigma)
            vozila = stavkaPronadjena ? rs.getIntAtCol("VOZILA") : 0;
        else
            mjestoTroskaId = stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
        duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0.0;
        potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0.0;
        valuta = stavkaPronadjena ? rs.getDateAtCol("VALUTA") : null;
        racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
        if (kamateOpcija)
            kamateDaNe = stavkaPronadjena ? rs.getStringAtCol("KNJIGA").equalsIgnoreCase("K")
                    : false;
        sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
        ufif = stavkaPronadjena ? rs.getStringAtCol("UFIF") : "";
        pdv_dod = stavkaPronadjena ? rs.getStringAtCol("PDV_DOD") : "";
        if (Opcije.verzija.equalsIgnoreCase("S"))
            osnovica = stavkaPronadjena ? rs.getDoubleAtCol("OSNOVICA") : 0.0;
        mesecid = stavkaPronadjena ? rs.getIntAtCol("MESECID") : 0;
        ulpdv_ne = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV_NE") : 0.0;
        if (opcija_carina_devize) {
            val = stavkaPronadjena ? rs.getDoubleAtCol("VAL") : 0.0;
            dugujev = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJEV") : 0.0;
            potrazv = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZV") : 0.0;
        }
        // iz ID-eva stavke citaju se sifre za prikaz
        dodajUslov("ID", komtid);
        rs = findCol("komt", "SIFRA");
        komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("SIFRA", vozila);
        rs = findCol("vozila", "SIFRA");
        vozila = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        if (!opcija_trigma) {
            SystemOut.println("--------MJESTO TROSKA------------------" + mjestoTroskaId
                    + "---------------------------------------------------------------");
            dodajUslov("ID", mjestoTroskaId);
            rs = findCol("mjesto_troska", "SIFRA");
            mjestoTroska = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        }

        dodajUslov("ID", kontid);
        rs = findCol("kont", "KONTO");
        konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";

        dodajUslov("ID", orgid);
        rs = findCol("org", "SIFRA");
        org = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", rjid);
        rs = findCol("rj", "SIFRA");
        rj = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", sklaid);
        rs = findCol("skla", "SIFRA");
        skla = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
        dodajUslov("ID", mesecid);
        rs = findCol("mesec", "SIFRA");
        mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        return stavkaPronadjena;
    }

    public boolean citanjeTab2() {
        return false;
    }

    /**
     * When no line was found, datd, opis, racun and pdv_dod keep their typed text, and the other
     * inputs are cleared. In that case the month is proposed from datd or datn, as in the txtMesec
     * step. Firing NazivPoKljucuListener at the end refreshes every caption from the new codes.
     */
    public void naEkranStavku() {
        if (stavkaPronadjena) {
            txtDatd.setText(String.valueOf(Util.formatDate(datd)));
            txtOpis.setText(String.valueOf(opis));
            txtRacun.setText(racun);
            txtPdv_dod.setText(stavkaPronadjena ? "" + pdv_dod : "");

        }
        txtKomt.setText(stavkaPronadjena ? "" + komt : "");

        txtKonto.setText(stavkaPronadjena ? "" + konto : "");
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 34) {
            txtProcOsn.setText(stavkaPronadjena ? "" + procosn : "");
        }
        txtOrg.setText(stavkaPronadjena ? "" + org : "");
        txtRj.setText(stavkaPronadjena ? "" + rj : "");
        txtMjestoTroska.setText(stavkaPronadjena ? "" + mjestoTroska : "");
        txtDuguje.setText(stavkaPronadjena ? "" + duguje : "");
        if (opcija_trigma)
            txtVozila.setText(stavkaPronadjena ? "" + vozila : "");
        txtPotraz.setText(stavkaPronadjena ? "" + potraz : "");
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            txtOsnovica.setText(stavkaPronadjena ? "" + osnovica : "");
        }

        txtValuta.setText(stavkaPronadjena ? Util.formatDate(valuta) : "");
        txtMesec.setText(stavkaPronadjena ? "" + mesec
                : "" + (mesec_iz_datd ? (datd != null ? (datd.getMonth() + 1) + "" : "")
                        : (datn != null ? (datn.getMonth() + 1) + "" : "")));
        txtUfif.setText(stavkaPronadjena ? "" + ufif : "");
        if (Opcije.verzija.equalsIgnoreCase("S"))
            NazivPoKljucuListener.odreagujZa(txtPdv_dod);
        txtUlpdvNe.setText(stavkaPronadjena ? "" + ulpdv_ne : "");
        if (kamateOpcija)
            txtKamate.setText(stavkaPronadjena ? kamateDaNe == true ? "D" : "" : "");
        txtSkla.setText(stavkaPronadjena ? "" + skla : "");
        if (opcija_carina_devize) {
            txtVal.setText(stavkaPronadjena ? "" + val : "");
            txtDugujev.setText(stavkaPronadjena ? "" + dugujev : "");
            txtPotrazv.setText(stavkaPronadjena ? "" + potrazv : "");
        }
        NazivPoKljucuListener.odreagujZa(txtKomt);
        NazivPoKljucuListener.odreagujZa(txtKonto);
        NazivPoKljucuListener.odreagujZa(txtOrg);
        NazivPoKljucuListener.odreagujZa(txtRj);
        NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
        NazivPoKljucuListener.odreagujZa(txtVozila);
        NazivPoKljucuListener.odreagujZa(txtMesec);
    }

    /**
     * Sums the list columns "Duguje" and "Potrazuje", whose names must match the aliases in
     * SQL_LIST. For example, 1500.00 and 1200.50 give a balance of 299.5.
     */
    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[] { "Duguje",
                "Potrazuje" });
        saldoduguje = NumberUtil.round(saldaKolona.get("Duguje"), 2);
        saldopotraz = NumberUtil.round(saldaKolona.get("Potrazuje"), 2);
        saldo = NumberUtil.round(saldaKolona.get("Duguje") - saldaKolona.get("Potrazuje"), 2);

        txtSaldoDuguje.setText(NumberUtil.round(saldoduguje, 2) + "");
        txtSaldoPotraz.setText(NumberUtil.round(saldopotraz, 2) + "");
        txtSaldo.setText(NumberUtil.round(saldo, 2) + "");

        super.podesiSaldo();
    }

    public void naEkranTab2() {

    }

    /**
     * Opens the follow-up forms only after full validation and a successful write. A partner line
     * that nets to a credit on an account starting with "2" (or "1" in "H") opens a closing form.
     * With Opcija.MEDIKOFARM on, that form is ZatvaranjeRacunaSkonto; otherwise it is BrowseIos2
     * with the amount sign-flipped. A net debit on "4" (or "2" in "H") opens BrowseIos2 with the
     * positive net. For example, a credit of 300 on such an account passes 300.
     */
    public void savePressed(Component control) {
        if (unosIspravanDo(control) && upis()) {
            if (komtid != 0) {
                if (konto
                        .startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "1" : "2")
                        && (duguje - potraz) < 0) {
                    if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
                        ZatvaranjeRacunaSkonto form = new ZatvaranjeRacunaSkonto(
                                application.getMainFrame(), godina, kontid, komtid);
                        if (form.execute())
                            SystemOut.println(" dddd ");
                    } else {
                        BrowseIos2 form = new BrowseIos2(application, godina, komt, konto, vrsta,
                                nalog, rbr, opis, (duguje - potraz) * -1, txtKomtNatpis.getText(),
                                komtid, kontid, txtRbr);

                        application.showFrame(form);
                    }
                }

                if (konto
                        .startsWith(Opcije.verzija.equalsIgnoreCase("H") ? "2" : "4")
                        && (duguje - potraz) > 0) {
                    BrowseIos2 form = new BrowseIos2(application, godina, komt, konto, vrsta, nalog,
                            rbr, opis, (duguje - potraz), txtKomtNatpis.getText(), komtid, kontid,
                            txtRbr);

                    application.showFrame(form);
                }
            }

            // Runs only when the save succeeded, so a rejected line keeps its inputs for
            // correction.
            posleUspeleAkcije();
        }
    }
}
