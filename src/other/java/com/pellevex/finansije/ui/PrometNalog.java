/*
 * Drives a Swing entry screen for a journal order (nal): a header identified by company, optional
 * year and order number, and numbered items carrying date, partner, account, org unit, work unit,
 * cost centre and amounts. The typed codes are validated field by field in unosIspravanDo, which
 * is called with the control being left and checks every earlier field before answering. saEkrana
 * copies the screen into fields, and upis turns the codes into table IDs before writing the row.
 * citanjeStavke and naEkranStavku reverse that path. After each save or delete, the list, the
 * balance and the next item number are refreshed. Extra buttons post the balanced order, empty a
 * transfer text file, or import fixed-width lines from it.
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
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.ZatvaranjeRacuna;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fills the hooks of PrometFrame: building and laying out controls, reading and writing the header
 * and the item, and reacting to save, delete, print and row selection; the inherited flags
 * slogPronadjen and stavkaPronadjena tell whether the header and the current item exist in the
 * database.
 */
public class PrometNalog extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Lists the items of one order, newest first. Its parameters are company code, then the year
	 * only when Opcije.viseGodina is set, then the order number, which is the order onShow fills
	 * them. The descending RED order puts the highest item number in row 0, which unosIspravanDo
	 * uses to propose the next one.
	 */
	public static final String SQL_LIST = "select N.RED as 'Rbr'," +
										  "N.VRSTA as 'VK'," +
										  "N.DATD as 'Dat.dok'," +
										  "K.SIFRA as 'Komit'," +
										  "N.OPIS as 'Opis'," +
										  "KO.KONTO as 'Konto'," +
										  "O.SIFRA as 'Org'," +
										  "RJ.SIFRA as 'Rj', " +
                                          "MT.SIFRA as Mjesto_troska," +
										  "N.UFIF as 'UFIF'," +
										  "M.SIFRA as 'Mesec'," +
										  "N.RACUN as 'Racun'," +
										  "N.DUGUJE as 'Duguje'," +
										  "N.POTRAZ as 'Potrazuje' " +
										  "from nal as N  " +
										  "left outer join komt as K on N.KOMTID=K.ID  " +
										  "left outer join kont as KO on N.KONTID=KO.ID  " +
										  "left outer join org as O on N.ORGID=O.ID  " +
										  "left outer join rj as RJ on N.RJID=RJ.ID  " +
										  "left outer join mesec as M on N.MESECID=M.ID  " +
                                          "left outer join mjesto_troska as MT on N.MJESTOTROSKAID=MT.ID  " +
										  "where N.SIFRA=?  "+
										  (Opcije.viseGodina ? " AND N.GODINA=? " : "") +
										  " and N.NALOG=? order by N.RED desc ";
	
	/**
	 * Fiscal year of the working company, taken once in the constructor; it goes into every nal
	 * condition and every query parameter list when several years are kept.
	 */
	private int godina = 0;
	private int nalog = 0;
	private int rbr = 0;
	private int vrsta = 0;
	private Date datn = null;
	/**
	 * Order date as last read from or saved to the database, so a changed txtDatn can be detected
	 * and confirmed before it is written to all items of the order.
	 */
	private Date stari_datn = null;
	private Date datd = null;
	private Date valuta = null;
	/**
	 * Fields without an id suffix hold the codes typed on screen, while the matching *id fields
	 * hold the table IDs that are stored in nal; upis converts codes to IDs and citanjeStavke
	 * converts them back.
	 */
	private int komt = 0;
	private int org = 0;
	private int rj = 0;
	private String mjestoTroska = "";
        private int mjestoTroskaId = 0;
	private String opis = "";
	private String pdv_dod = "";
	private String konto = "";
	private String racun = "";
	private double potraz = 0;
	private double duguje = 0;
	/**
	 * Totals of the listed items, set by podesiSaldo; saldo is debit minus credit, and posting is
	 * refused unless it is zero.
	 */
	private double saldoduguje = 0;
	private double saldopotraz = 0;
	private double saldo = 0;
	private String ufif = "";
	private int mesec = 0;
	private int komtid = 0;
	private int kontid = 0;
	private int orgid = 0;
        private int skla = 0;
	private int rjid = 0;
	private int mesecid = 0;
	private int sklaid=0;
	/**
	 * Set when the interest field holds "D"; written to KNJIGA as "K" only when the KAMATE option
	 * is on.
	 */
	private boolean kamateDaNe = false;
	/**
	 * Folder of the transfer file UNOS.TXT, taken from the description of the PRIJEM_IZ_TRANSPORTA
	 * option; skladisteTransport is that option's integer value, used as the warehouse code for
	 * imported rows.
	 */
	private String lokacija = "";
	private String status = "";
	private double ulpdv_ne=0;
	private double potrazv=0;
	private double dugujev=0;
	private double val=0;
	private int skladisteTransport = 0;
	private String valutaNaziv = "";
        /**
         * Customer code and ID, used only in the mode where KASA_KUPAC is on with value 2; the
         * same test guards every customer step in this class.
         */
        private int kupac = 0;
        private int kupacid = 0;
        /**
         * Option flags cached in fields; they are read again in initComponents and
         * layoutComponentsUnos because those can run before the constructor body sets them.
         */
        private boolean kasaKupac = false;
        private double kasaKupacKredit = 0;
        /**
         * Current and last stored compensation flag; a difference between them on a found item
         * triggers the confirmation in unosIspravanDo.
         */
        private String kompenzacija="";
        private String stara_kompenzacija="";
        private boolean kamateOpcija=false;
        private boolean opcijaSklaNal=false;
        private boolean opcPinkNova=false;

	
	
	private JTextField txtKupac;
	private JTextField txtKupacNatpis;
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
	private JTextField txtMjestoTroska;
	private JTextField txtMjestoTroskaNatpis;
	private JTextField txtOrgNatpis;
	private JTextField txtRjNatpis;
        private JTextField txtSklaNatpis;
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
	private JTextField txtPdv_dod;
        private JLabel labelKamate;
        private JLabel labelSkla;
        private JLabel labelPrazan;
        private JLabel labelUlPdv_ne;
        private JTextField txtUlpdvNe;
	private JTextField txtVal;
	private JTextField txtDugujev;
	private JTextField txtPotrazv;
	private JTextField txtPdvDaNe;
        private JTextField txtEntitetKomt;
	private JTextField txtKompenzacija;
	private JTextField txtValutaNaziv;
    /**
     * Table model behind the item list; its rows drive the next item number and the balance.
     */
    private DBTableModel mdlSpisak;

	/**
	 * The second argument to the superclass constructor is 340 with CARINA_DEVIZE on, else 360.
	 */
	public PrometNalog(Application aApp) {
		super(aApp, Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? 340 : 360);
		setTitle("Nalog");

		godina = Procedure.godina_preduzeca;
        mdlSpisak = new DBTableModel();
        getTable().setModel(mdlSpisak);
        // Fonts scale with Procedure.fh and never drop below 9 points. With fh 0.8 the cells get
        // 12 and the header 11; with fh 0.5 both compute to 7 and are raised to 9. At fh 1.2 the
        // bold fonts are 18 and 16 and rows are 30 high.
        if (Procedure.fh < 1) {
            getTable().setFont(new Font("SansSerif", 0, Math.max((int)(Procedure.fh*15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", 0, Math.max((int)(Procedure.fh*14), 9)));
        } else {
            getTable().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(Procedure.fh*15), 9)));
            getTable().getTableHeader().setFont(new Font("SansSerif", Font.BOLD, Math.max((int)(Procedure.fh*14), 9)));
            getTable().setRowHeight((int)(25 * Procedure.fh));
        }

		kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
        // Relies on the labels made in layoutComponentsUnos already existing. In version "S" the
        // empty spacer, the interest field and UlPdv_ne are hidden; otherwise the interest field
        // shows only with KAMATE.
        if (!Opcije.verzija.equalsIgnoreCase("S")) {
            labelPrazan.setVisible(true);
            if (!kamateOpcija) {
                labelKamate.setVisible(false);
                txtKamate.setVisible(false);
            }
            opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);
            // The test reduces to finkuf together with SKLADISTE_U_NALOGU; only then are the
            // warehouse label, field and name shown.
            if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal)) {
                labelSkla.setVisible(true);
                txtSkla.setVisible(true);
                txtSklaNatpis.setVisible(true);
            }
            else {
                labelSkla.setVisible(false);
                txtSkla.setVisible(false);
                txtSklaNatpis.setVisible(false);
            }
        }
        else {
            labelPrazan.setVisible(false);
            labelKamate.setVisible(false);
            txtKamate.setVisible(false);
            labelUlPdv_ne.setVisible(false);
            txtUlpdvNe.setVisible(false);
        }
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
		opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)&&Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;
		pack();
        // Validating up to txtNalog runs the order-number handling at once, so the first free
        // number and the order browser are ready when the form opens.
        SwingUtil.setFocusTo(txtNalog, true);
        this.unosIspravanDo(txtNalog);
	}

	/**
	 * Builds every input, each with a Document that bounds length or format and a
	 * ProveraUnosaListener that hands field exits to unosIspravanDo. NazivPoKljucuListener fills
	 * each read-only name field from the table, key column and name column it is given.
	 */
	protected void initComponents(){
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)&&Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;
        // Shared F9 handler for the lower fields: it resolves the current partner code and account
        // to their IDs and opens BrowseRacuni for that pair, passing the focused component and
        // partner name.
        KeyListener racuni = new KeyListener() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_F9) {
                    // Company code is added as SIFRAP only when partners (komtpred) or accounts
                    // (kontpred) are kept per company; a code with no row gives ID 0.
                    if (Opcije.komtpred) PrometNalog.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                    PrometNalog.dodajUslov("SIFRA",komt);
                    CursorTableModel rs = PrometNalog.findCol("komt","ID");
                    komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    if (Opcije.kontpred) PrometNalog.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                    PrometNalog.dodajUslov("KONTO",konto);
                    rs = PrometNalog.findCol("kont","ID");
                    kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                    BrowseRacuni form = new BrowseRacuni(application,godina,komtid,kontid,e.getComponent(),txtKomtNatpis.getText().trim());
                    application.showFrame(form);
                }
            }

            public void keyReleased(KeyEvent e) {}

            public void keyTyped(KeyEvent e) {}
        };
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		opcijaSklaNal = Opcija.ukljuceno(Opcija.SKLADISTE_U_NALOGU);
		this.txtNalog = SwingUtil.createSelectAllTextField(75, true, 4, 16);
				txtNalog.setDocument(new NumberDocument(9));
				txtNalog.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatn = SwingUtil.createSelectAllTextField(95, true, 2, 16);
				txtDatn.setDocument(new DateDocument());
				txtDatn.addFocusListener(new ProveraUnosaListener(this));
                                txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
		this.txtOdnos = SwingUtil.createSelectAllTextField(75, true, 4, 16);
				txtOdnos.setDocument(new NumberDocument(4,5));
				txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		this.txtRbr = SwingUtil.createSelectAllTextField(45, true, 4, 16);
				txtRbr.setDocument(new NumberDocument(5));
				txtRbr.addFocusListener(new ProveraUnosaListener(this));
		this.txtVrsta = SwingUtil.createSelectAllTextField(30, true, 4, 16);
				txtVrsta.setDocument(new NumberDocument(3));
				txtVrsta.addFocusListener(new CitanjaPoRbrListener(this));
				txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		this.txtVrstaNatpis = SwingUtil.createReadOnlyTextField(140, Color.black, 16);
				// Looks up the booking-type name in DOK by VRSTAD; an empty name later makes
				// unosIspravanDo reject the type.
				txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
				txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
		this.txtDatd = SwingUtil.createSelectAllTextField(85, true, 2, 16);
				txtDatd.setDocument(new DateDocument());
								txtDatd.addFocusListener(new ProveraUnosaListener(this));
		this.txtKomt = SwingUtil.createSelectAllTextField(75, true, 4, 16);
				txtKomt.setDocument(new NumberDocument(11));
				txtKomt.addFocusListener(new ProveraUnosaListener(this));
		// In the customer mode the partner name field shrinks from 300 to 174 to make room for the
		// customer name in the same row.
		this.txtKomtNatpis = SwingUtil.createReadOnlyTextField(kasaKupac && kasaKupacKredit == 2 ? 174: 300, Color.black, 16);
				txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA","NAZIV"));
		this.txtPdvDaNe = SwingUtil.createReadOnlyTextField(25, Color.black, 16);
				// Two more lookups on the same partner code fill its PDV flag and, in version "B",
				// its ENTITET, which the account check in unosIspravanDo compares.
				txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtPdvDaNe, "KOMT", "SIFRA","PDV"));
		this.txtEntitetKomt = SwingUtil.createReadOnlyTextField(35, Color.black, 16);
				txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtEntitetKomt, "KOMT", "SIFRA","ENTITET"));
				txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		this.txtKupac = SwingUtil.createSelectAllTextField(55, true, 4, 16);
				txtKupac.setDocument(new NumberDocument(6));
				txtKupac.addFocusListener(new ProveraUnosaListener(this));
		this.txtKupacNatpis = SwingUtil.createReadOnlyTextField(204, Color.black, 16);
				txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA","NAZIV"));
				txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));
		this.txtOpis = SwingUtil.createSelectAllTextField(kasaKupac && kasaKupacKredit == 2 ? 182: 240, true, 2, 16);
                                txtOpis.setDocument(new StringDocument(30));
								txtOpis.addFocusListener(new ProveraUnosaListener(this));
		this.txtKonto = SwingUtil.createSelectAllTextField(70, true, 2, 16);
				txtKonto.setDocument(new StringDocument(8));
				txtKonto.addFocusListener(new ProveraUnosaListener(this));
		// Width depends on the customer mode, version "B" and the warehouse option. For example:
		// customer mode with "B" gives 184; no customer mode, "B", finkuf and warehouse gives 163,
		// else 285; any other version gives 401.
		this.txtKontoNatpis = SwingUtil.createReadOnlyTextField(kasaKupac && kasaKupacKredit == 2 ? (Opcije.verzija.equalsIgnoreCase("B") ? (Opcije.finkuf && opcijaSklaNal ? 184 : 184) : (Opcije.finkuf && opcijaSklaNal ? 223 : 223)): (Opcije.verzija.equalsIgnoreCase("B") ? (Opcije.finkuf && opcijaSklaNal ? 163 : 285) : (Opcije.finkuf && opcijaSklaNal ? 401 : 401)), Color.black, 16);
				txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
				txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));
		this.txtOrg = SwingUtil.createSelectAllTextField(50, true, 4, 16);
				txtOrg.setDocument(new NumberDocument(6));
				txtOrg.addFocusListener(new ProveraUnosaListener(this));
				txtOrg.addKeyListener(racuni);
		this.txtOrgNatpis = SwingUtil.createReadOnlyTextField(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 87 ? 120 : 179, Color.black, 16);
				txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
				txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));
				this.txtRj = SwingUtil.createSelectAllTextField(50, true, 4, 16);
				txtRj.setDocument(new NumberDocument(6));
				txtRj.addFocusListener(new ProveraUnosaListener(this));
                                txtRj.addKeyListener(racuni);
		this.txtRjNatpis = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 120 : 179, Color.black, 16);
				// This binding uses orgid as it is during construction, so it is replaced with the
				// real org ID when the user leaves txtRj.
				txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV", "ORGID", orgid));
				txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));
		this.txtMjestoTroska = SwingUtil.createSelectAllTextField(75, true, 2, 16);
				txtMjestoTroska.setDocument(new StringDocument(16));
				txtMjestoTroska.addFocusListener(new ProveraUnosaListener(this));
		this.txtMjestoTroskaNatpis = SwingUtil.createReadOnlyTextField(Opcija.ukljuceno(Opcija.KASA_KUPAC) ? 118 : 179, Color.black, 16);
				txtMjestoTroska.addFocusListener(new NazivPoKljucuListener(txtMjestoTroska, txtMjestoTroskaNatpis, "MJESTO_TROSKA", "SIFRA", "NAZIV"));
				txtMjestoTroska.addKeyListener(KeyListeners.browseMjestoTroska(txtMjestoTroska, application));
		this.txtDuguje = SwingUtil.createSelectAllTextField(115, true, 4, 16);
                                txtDuguje.setDocument(new NumberDocument(16,2));
								txtDuguje.addFocusListener(new ProveraUnosaListener(this));
								txtDuguje.addKeyListener(racuni);
		this.txtPotraz = SwingUtil.createSelectAllTextField(115, true, 4, 16);
                                txtPotraz.setDocument(new NumberDocument(16,2));
								txtPotraz.addFocusListener(new ProveraUnosaListener(this));
								txtPotraz.addKeyListener(racuni);
		this.txtKamate = SwingUtil.createSelectAllTextField(20, true, 2, 16);
				txtKamate.setDocument(new DaNeDocument());
				txtKamate.addFocusListener(new ProveraUnosaListener(this));
				txtKamate.addKeyListener(racuni);
		this.txtSkla = SwingUtil.createSelectAllTextField(30, true, 4, 16);
		 		txtSkla.setDocument(new NumberDocument(3));
				txtSkla.addFocusListener(new ProveraUnosaListener(this));
				txtSkla.addKeyListener(racuni);
                                txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		this.txtSklaNatpis = SwingUtil.createReadOnlyTextField(119, Color.black, 16);
				txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla, txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
                                txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		this.txtUlpdvNe = SwingUtil.createSelectAllTextField(52, true, 4, 16);
                                txtUlpdvNe.setDocument(new NumberDocument(16,2));
								txtUlpdvNe.addFocusListener(new ProveraUnosaListener(this));
                                txtUlpdvNe.addKeyListener(racuni);
		this.txtUfif = SwingUtil.createSelectAllTextField(25, true, 2, 16);
				txtUfif.setDocument(new StringDocument(2));
				txtUfif.addFocusListener(new ProveraUnosaListener(this));
				txtUfif.addKeyListener(racuni);
		// In version "B" PDV D accepts only "1" to "10" or "X"; in version "S" it takes up to five
		// characters and looks the code up in obr_popdv with no name field to fill.
		this.txtPdv_dod = SwingUtil.createSelectAllTextField(25, true, 2);
                                if (Opcije.verzija.equalsIgnoreCase("B")) {
				txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4","5","6","7","8","9","10","X" }, true));
                                }
                                if (Opcije.verzija.equalsIgnoreCase("S")) {
				txtPdv_dod.setDocument(new StringDocument(5));
				txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod, null, "obr_popdv", "SIFRA", "NAZIV"));
				txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod, application));
			}
				txtPdv_dod.addKeyListener(racuni);
		this.txtMesec = SwingUtil.createSelectAllTextField(25, true, 4, 16);
		 		txtMesec.setDocument(new NumberDocument(2));
								txtMesec.addFocusListener(new ProveraUnosaListener(this));
				txtMesec.addKeyListener(racuni);
		this.txtMesecNatpis = SwingUtil.createReadOnlyTextField(95, Color.black, 16);
				txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
				txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
		this.txtValuta = SwingUtil.createSelectAllTextField(85, true, 2, 16);
				txtValuta.setDocument(new DateDocument());
				txtValuta.addFocusListener(new ProveraUnosaListener(this));
				txtValuta.addKeyListener(racuni);
		this.txtRacun = SwingUtil.createSelectAllTextField(opcijaSklaNal ?108 : 120, true, 2, 16);
                                txtRacun.setDocument(new StringDocument(15));
								txtRacun.addFocusListener(new ProveraUnosaListener(this));
								txtRacun.addKeyListener(racuni);
                                // Tab order ends on the first button: after Račun when the
                                // foreign-currency row is absent, otherwise after P(valuta).
                                if (!opcija_carina_devize)
                                    txtRacun.setNextFocusableComponent(pnlButtons.getComponent(0));
		this.txtVal = SwingUtil.createSelectAllTextField(145, true, 4, 16);
                                txtVal.setDocument(new NumberDocument(3,6));
								txtVal.addFocusListener(new ProveraUnosaListener(this));
								txtVal.addKeyListener(racuni);
		// This field exists only with FAKTURISANJE_PINK at value 1; every later use is guarded by
		// opcPinkNova.
		if (opcPinkNova) {
				this.txtValutaNaziv = SwingUtil.createSelectAllTextField(80, true, 2, 16);
                                txtValutaNaziv.setDocument(new StringDocument(3));
								txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
								txtValutaNaziv.addKeyListener(racuni);
		}
		this.txtDugujev = SwingUtil.createSelectAllTextField(145, true, 4, 16);
                                txtDugujev.setDocument(new NumberDocument(16,2));
								txtDugujev.addFocusListener(new ProveraUnosaListener(this));
								txtDugujev.addKeyListener(racuni);
		this.txtPotrazv = SwingUtil.createSelectAllTextField(145, true, 4, 16);
                                txtPotrazv.setDocument(new NumberDocument(16,2));
								txtPotrazv.addFocusListener(new ProveraUnosaListener(this));
								txtPotrazv.addKeyListener(racuni);
                                if (opcija_carina_devize)
                                    txtPotrazv.setNextFocusableComponent(pnlButtons.getComponent(0));
        this.txtSaldo = SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
        this.txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
		this.txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
		this.txtKompenzacija = SwingUtil.createSelectAllTextField(25, true, 2, 16);
                                txtKompenzacija.setDocument(new StringDocument(1));
								txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));
                                txtKompenzacija.addKeyListener(racuni);
    }

	/**
	 * Lays out the header row, the name row, a label row and an input row for the item, the option
	 * row and, with CARINA_DEVIZE, two currency rows. Labels built with a field argument sit above
	 * their field in the next row.
	 */
	protected void layoutComponentsUnos(Container aContainer) {

		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		JPanel content = createGridPane(0, 1);
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
        kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		kamateOpcija = Opcija.ukljuceno(Opcija.KAMATE);
		opcPinkNova = Opcija.ukljuceno(Opcija.FAKTURISANJE_PINK)&&Opcija.vrednostInt(Opcija.FAKTURISANJE_PINK) == 1;

		JPanel row = createFlowPane(3, 3);

		row.add(SwingUtil.createJLabel("Nalog:", 62, 16));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Datum naloga:", (Opcije.finkuf && opcijaSklaNal ? 140: 148), 16));
		row.add(txtDatn);
		// The ratio label follows the version: "S", "H" and "C" each have their own text, and any
		// other version falls back to the KM label.
		row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S") ? "Odnos Din/€:" : Opcije.verzija.equalsIgnoreCase("H") ? "Odnos HRK/€" : Opcije.verzija.equalsIgnoreCase("C") ? "Odnos EUR/€" : "Odnos KM/€:"), (Opcije.finkuf && opcijaSklaNal ? 152: 144), 16));
		row.add(txtOdnos);
		row.add(txtOrgNatpis);
		row.add(txtRjNatpis);
		row.add(txtSklaNatpis);
                // In customer mode the cost-centre name moves to the header row so the customer
                // name fits in the second row.
                if (kasaKupac && kasaKupacKredit == 2) {
                    row.add(txtMjestoTroskaNatpis);
                }
		content.add(row);
		row = createFlowPane(3, 3);
		row.add(txtVrstaNatpis);
		row.add(txtKomtNatpis);
                if (Opcije.verzija.equalsIgnoreCase("B"))
		row.add(txtEntitetKomt);
		row.add(txtPdvDaNe);
                if (kasaKupac && kasaKupacKredit == 2) {
                    row.add(txtKupacNatpis);
                }
                row.add(txtKontoNatpis);
                if (!(kasaKupac && kasaKupacKredit == 2))
		row.add(txtMjestoTroskaNatpis);
                if (Opcije.verzija.equalsIgnoreCase("B") && (Opcije.finkuf && opcijaSklaNal))
		row.add(txtSklaNatpis);

		content.add(row);
		row = createFlowPane(3, 3);
		row.add(SwingUtil.createJLabel("Red:", txtRbr, 4, 16));
		row.add(SwingUtil.createJLabel("VK:", txtVrsta, 4, 16));
		row.add(SwingUtil.createJLabel("Datum dok:", txtDatd, 4, 16));
		row.add(SwingUtil.createJLabel("Komitent:", txtKomt, 4, 16));
                if (kasaKupac && kasaKupacKredit == 2)
		row.add(SwingUtil.createJLabel("Kupac:", txtKupac, 2, 16));
		row.add(SwingUtil.createJLabel("Opis:", txtOpis, 2, 16));
		row.add(SwingUtil.createJLabel("Konto:", txtKonto, 2, 16));
		row.add(SwingUtil.createJLabel("Org:", txtOrg, 4, 16));
		row.add(SwingUtil.createJLabel("Rj:", txtRj, 4, 16));
		row.add(SwingUtil.createJLabel("M.troška:", txtMjestoTroska, 4, 16));
		row.add(SwingUtil.createJLabel("Duguje:", txtDuguje, 4, 16));
		row.add(SwingUtil.createJLabel("Potražuje:", txtPotraz, 4, 16));

		content.add(row);
		row = createFlowPane(3, 3);
		row.add(txtRbr);
		row.add(txtVrsta);
		row.add(txtDatd);
		row.add(txtKomt);
                if (kasaKupac && kasaKupacKredit == 2)
		row.add(txtKupac);
		row.add(txtOpis);
		row.add(txtKonto);
		row.add(txtOrg);
		row.add(txtRj);
		row.add(txtMjestoTroska);
		row.add(txtDuguje);
		row.add(txtPotraz);

		content.add(row);
		row = createFlowPane(3, 3);
		// Creates the labels the constructor shows or hides, so this method must run before the
		// constructor body.
		labelPrazan = SwingUtil.createJLabel("", (kamateOpcija ? 1 : 1), 16);
		row.add(labelPrazan);
		labelKamate = SwingUtil.createJLabel("Kamate:", 63, 16);
		row.add(labelKamate);
		row.add(txtKamate);
                labelSkla = SwingUtil.createJLabel("Skla:", kamateOpcija ? 20 : 41, 16);
                row.add(labelSkla);
                row.add(txtSkla);
                // Widths balance the row for the visible optional fields: with finkuf, warehouse
                // and interest all on UlPdv_ne is 82 wide, without interest 95, and with none of
                // them 118.
                labelUlPdv_ne = SwingUtil.createJLabel("UlPdv_ne:", (Opcije.finkuf && opcijaSklaNal && kamateOpcija ? 82 : (Opcije.finkuf && opcijaSklaNal ? 95 : (kamateOpcija ? 95 : 118))), 16);
		row.add(labelUlPdv_ne);
		row.add(txtUlpdvNe);
		row.add(SwingUtil.createJLabel("UF/IF:", (Opcije.finkuf && opcijaSklaNal ? 48: (Opcija.ukljuceno(Opcija.ICM)?47:(kamateOpcija ? 50 : 75))), 16));
		row.add(txtUfif);
                if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
		row.add(SwingUtil.createJLabel("PDV D:", (Opcija.ukljuceno(Opcija.ICM)?60:(kamateOpcija ? 57 : 75)), 16));
		row.add(txtPdv_dod);
                }
                if (Opcija.ukljuceno(Opcija.ICM)) {
		row.add(SwingUtil.createJLabel("Komp.:", 65, 16));
		row.add(txtKompenzacija);
                }
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true), (Opcije.finkuf && opcijaSklaNal && kamateOpcija ? 60 : (Opcije.finkuf && opcijaSklaNal ? 68 : 72)), 16));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		row.add(SwingUtil.createJLabel("Valuta:", (Opcije.finkuf && opcijaSklaNal && kamateOpcija ? 56 : (Opcije.finkuf && opcijaSklaNal ? 78 : (Opcija.ukljuceno(Opcija.ICM)?60:(kamateOpcija ? 78 : 102)))), 16));
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Račun:",(Opcije.finkuf && opcijaSklaNal && kamateOpcija ? 58: (Opcije.finkuf && opcijaSklaNal ? 84:( Opcija.ukljuceno(Opcija.ICM)?60:72))), 16));
		row.add(txtRacun);
		content.add(row);
                // The leading blank label pushes the currency fields under the amount columns; it
                // is narrower when the currency-name field is added.
                if (opcija_carina_devize) {
		row = createFlowPane(3, 3);
                row.add(SwingUtil.createJLabel("", opcPinkNova ? 448 : 510));
		row.add(SwingUtil.createJLabel("Kurs:", txtVal, 4, 16));
                if (opcPinkNova) row.add(SwingUtil.createJLabel("Naziv valute:", txtValutaNaziv, 4, 16));
		row.add(SwingUtil.createJLabel("D(valuta):", txtDugujev, 4, 16));
		row.add(SwingUtil.createJLabel("P(valuta):", txtPotrazv, 4, 16));
		
		content.add(row);
		row = createFlowPane(3, 3);
                row.add(SwingUtil.createJLabel("", (opcPinkNova ? 450 : 521), 16));
		row.add(txtVal);
                if (opcPinkNova) row.add(txtValutaNaziv);
		row.add(txtDugujev);
                row.add(txtPotrazv);
                content.add(row);
                }
		aContainer.add(content);
	}

	/**
	 * Adds the optional buttons before the totals. Their names are the ones
	 * printPressed(Component, String, String) tests for.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane(3, 3);
                int razmak = 0;
                boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
                if (opcijaBezBrisanja) {
                row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
                razmak = razmak+80;
                }
                boolean opcijaPrijemTransport = Opcija.ukljuceno(Opcija.PRIJEM_IZ_TRANSPORTA);
                lokacija = Opcija.opis(Opcija.PRIJEM_IZ_TRANSPORTA);
                skladisteTransport = Opcija.vrednostInt(Opcija.PRIJEM_IZ_TRANSPORTA);
                SystemOut.println(lokacija);
                if (opcijaPrijemTransport) {
                row.add(createButton(new IzvStampaPodatakaAction(this, "Prijem iz TXT", "")));
                row.add(createButton(new IzvStampaPodatakaAction(this, "Brisanje TXT", "")));
                razmak = razmak+160;
                }
                // Each button narrows the SALDO label: posting adds 80 and the two transfer
                // buttons add 160, so with all three the label is 510 - 240 = 270 wide.
                row.add(SwingUtil.createJLabel("SALDO:", 510-razmak, 16));
		row.add(txtSaldo);
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		
		aContainer.add(row);
	}

	/**
	 * Spisak knjizenja za uneti nalog.
	 */
	public void onShow() {

        // Parameters must match the placeholders of SQL_LIST in order, with the year only when
        // several years are kept.
        ArrayList<Object> params = new ArrayList<Object>();
        params.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina)
            params.add(new Integer(godina));
        params.add(new Integer(nalog));
        mdlSpisak.setQuery(SQL_LIST,params);
		configureTable();
	}

	/**
	 * Sets row height and the width triple of each list column; headings with diacritics replace
	 * the SQL aliases where given.
	 */
	protected void configureTable() {
        // A model with no columns has no query result yet, so there is nothing to size.
        if (mdlSpisak.getColumnCount() == 0) return;
        tblSpisak.setRowHeight((int)(20 * Procedure.fh));

        SwingUtil.setColumn(tblSpisak, "Rbr", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "VK", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Dat.dok", 75, 80, 90);
        SwingUtil.setColumn(tblSpisak, "Komit", 40, 60, 70);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 180, 200);
        SwingUtil.setColumn(tblSpisak, "Konto", 40, 50, 170);
        SwingUtil.setColumn(tblSpisak, "Org", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Rj", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Mjesto_troska", "M.troška", 35, 50, 80);
        SwingUtil.setColumn(tblSpisak, "UFIF", 25, 40, 50);
        SwingUtil.setColumn(tblSpisak, "Mesec", Nazivi.Mjesec(false), 25, 60, 80);
        SwingUtil.setColumn(tblSpisak, "Racun", "Račun", 60, 80, 150);
        SwingUtil.setColumn(tblSpisak, "Duguje", 70, 80, 180);
        SwingUtil.setColumn(tblSpisak, "Potrazuje", "Potražuje", 70, 80, 180);
        super.configureTable();
	}

	/**
	 * Copies the screen into the fields; blank or non-numeric numbers become 0. Every validation
	 * and database call starts from these values.
	 */
	public void saEkrana() {
		this.nalog       = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		this.datn        = Util.strToDate(txtDatn.getText().trim());
                this.datd        = Util.strToDate(txtDatd.getText().trim());
		this.valuta      = Util.strToDate(txtValuta.getText().trim());
		this.rbr         = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		this.vrsta       = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		this.komt        = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		this.org         = NumberUtil.strToIntDef(txtOrg.getText().trim(), 0);
		this.rj          = NumberUtil.strToIntDef(txtRj.getText().trim(), 0);
		this.mjestoTroska    = txtMjestoTroska.getText().trim();
		this.opis        = txtOpis.getText().trim();
		this.konto       = txtKonto.getText().trim();
		this.racun       = txtRacun.getText().trim();
		this.duguje      = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0);
		this.potraz      = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0);
		this.mesec       = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
                this.ulpdv_ne    = NumberUtil.strToDoubleDef(txtUlpdvNe.getText().trim(), 0);
		this.ufif        = txtUfif.getText().trim();
                this.pdv_dod     = txtPdv_dod.getText().trim();
        this.skla        = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
        // Only an exact "D" sets interest; any other text clears it.
        this.kamateDaNe  = "D".equals(txtKamate.getText());
		this.val       = NumberUtil.strToDoubleDef(txtVal.getText().trim(), 0);
		this.dugujev     = NumberUtil.strToDoubleDef(txtDugujev.getText().trim(), 0);
		this.potrazv     = NumberUtil.strToDoubleDef(txtPotrazv.getText().trim(), 0);
		if (opcPinkNova)
		this.valutaNaziv     = txtValutaNaziv.getText().toUpperCase().trim();
                // In customer mode the customer code is resolved to kupacid right away, so upis
                // can store it.
                if (kasaKupac && kasaKupacKredit == 2) {
                    this.kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(), 0);
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",kupac);
                    CursorTableModel rs = findCol("kupac","ID");
                    kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                }
                if (Opcija.ukljuceno(Opcija.ICM))
                this.kompenzacija     = txtKompenzacija.getText().toUpperCase().trim();
	}

	/**
	 * Only the order date belongs to the header; it is cleared when no order was found.
	 */
	public void naEkran() {

		txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
	}

	/**
	 * Validation runs in screen order: every field before aControl must pass, and reaching
	 * aControl returns true, often after filling it. Failure shows a message, moves focus to the
	 * bad field and returns false. savePressed calls it with the control in focus so the whole
	 * item is checked before writing.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
        // Holds the conditions for the whole order; the compensation update below appends the item
        // number to it.
        ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
        if (Opcije.viseGodina)
            paramsUpdate.add(new Integer(godina));
        paramsUpdate.add(new Integer(nalog));

		// Leaving the order number fills it with the first free number for the company and year
		// and attaches the order browser.
		if (aControl == txtNalog) {
            ArrayList<Object> paramsNal = new ArrayList<Object>();
            paramsNal.add(Integer.valueOf(Procedure.sifra_preduzeca));
            if (Opcije.viseGodina)
                paramsNal.add(Integer.valueOf(godina));
			PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG", " where SIFRA=? "+(Opcije.viseGodina ? " AND GODINA=? " : ""),paramsNal);
            SystemOut.println("txtNalog----------vrsta---"+vrsta);
            KeyListeners.poveziBrowseNal(txtNalog, application, godina, potvrda);
			return true;
		}

		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}

		if (aControl == txtDatn) {
			return true;
		}

		if (datn == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
			SwingUtil.setFocusTo(txtDatn, true);
			return false;
		}

		// Leaving the ratio field confirms a changed order date. A refusal restores the old date
		// and stops; acceptance writes DATN to every item of the order and remembers it.
		if (aControl == txtOdnos) {
			if (stari_datn != null && stari_datn.compareTo(datn) != 0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
										"Da li ste sigurni da " + "želite " + Nazivi.promjenu(false)
												+ " datuma otpreme\"" + Util.formatDate(stari_datn)
												+ " \"" + "  na\"" + Util.formatDate(datn) + " \""
												+ " za " + Nazivi.cijeli(false) + " dokument ?");
				if (potvrda == false) {
					SystemOut.println("Izmjena NE>>>");
					txtDatn.setText(Util.formatDate(stari_datn));
					txtDatn.requestFocus();
					return false;
				} else {
					SystemOut.println("Izmjena DA>>>");
					IzmjenaPoljaZaDokument.izmjeniPolje(new java.sql.Date(datn.getTime()), "NAL", "DATN",
                            " where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  NALOG=? ",
                            paramsUpdate);
					stari_datn = datn;
				}
			}
			// Row 0 holds the highest item number because of the descending list order; rows 3, 2,
			// 1 propose 4, and an empty order proposes 1.
			if (mdlSpisak.getRowCount() != 0) {
				txtRbr.setText(""+(Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString())+1));
			} else {
				txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			return true;
		}

		// Entering the item number always proposes the next free one; a number typed over it is
		// kept only through saEkrana on later steps.
		if (aControl == txtRbr) {
			if (mdlSpisak.getRowCount() != 0) {
				txtRbr.setText(""+(Integer.valueOf(mdlSpisak.getValueAt(0, 0).toString())+1));
			} else {
				txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			return true;
		}

		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		if (aControl == txtVrsta) {
			return true;
		}

		if (vrsta == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// A type number with no name found in DOK counts as invalid.
		if (txtVrstaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja.");
			SwingUtil.setFocusTo(txtVrsta, true);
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

		if (aControl == txtKomt) {
			return true;
		}

		// Partner code 0 is allowed; a non-zero code must have a name found.
		if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
                // In customer mode the customer is checked like the partner and its ID looked up
                // again, so later steps see the current one.
                if (kasaKupac && kasaKupacKredit == 2) {
		if (aControl == txtKupac) {
			return true;
		}
		if (kupac != 0 && txtKupacNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
			SwingUtil.setFocusTo(txtKupac, true);
			return false;
		}
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",kupac);
                    CursorTableModel rs = findCol("kupac","ID");
                    kupacid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                }
		// Leaving the description in customer mode copies the customer's partner into the partner
		// field and refreshes both names.
		if (aControl == txtOpis) {
		if (kasaKupac && kasaKupacKredit == 2) {
                    if (kupac != 0) {
                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",kupac);
                    CursorTableModel rs = findCol("kupac","KOMTID");
                    komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMTID") : 0;
                    dodajUslov("ID",komtid);
                    rs = findCol("komt","SIFRA");
                    komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                    txtKomt.setText(""+komt);
                    NazivPoKljucuListener.odreagujZa(txtKomt);
                    txtKupac.setText(""+kupac);
                    NazivPoKljucuListener.odreagujZa(txtKupac);
                    }
                }
			return true;
		}
		
		if (aControl == txtKonto) {
			return true;
		}

		if (konto.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		// Analytical accounts need at least 4 characters, or 3 in version "H" or when
		// DODATAKPOPREDUZECU is 327: "201" passes there and fails elsewhere.
		if (konto.length() < ((Opcije.verzija.equalsIgnoreCase("H") || Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 327)?3:4)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Analitički Konto.");
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}

		if (txtKontoNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Unesite ispravnu šifru konta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			SwingUtil.setFocusTo(txtKonto, true);
			return false;
		}
		
		if (skla != 0 && txtSklaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}
                // Leaving Org checks the account: with oznaka "D" a partner is required. In
                // version "B" a partner whose ENTITET differs from the account's gets a message,
                // and the step still returns true.
                if (aControl == txtOrg) {
			if (Opcije.kontpred) PrometNalog.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			PrometNalog.dodajUslov("KONTO",konto);
			CursorTableModel rs = PrometNalog.readTab("kont");
                        String oznaka = !rs.isEmpty() ? rs.getStringAtCol("oznaka") : "";
                        String entitetKont = Opcije.verzija.equalsIgnoreCase("B") ? (!rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "") : "";
			if (oznaka.equalsIgnoreCase("D") && komt == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
				SwingUtil.setFocusTo(txtKomt, true);
				return false;
			}
                        if (Opcije.verzija.equalsIgnoreCase("B") && komt!=0 && entitetKont.length() > 0) {
                            String entitetKomt = txtEntitetKomt.getText().trim();
                            if (!entitetKomt.equalsIgnoreCase(entitetKont)) {
				SwingUtil.prikaziNeispravanUnos(this, "Ova šifra konta je rezervisana za entitet '" + entitetKont + "', a entitet komitenta je '" + entitetKomt + "'!");
				SwingUtil.setFocusTo(txtKonto, true);
                            }
                        }
			return true;
		}

		// Users with kor_ovlascenje1 equal to 9 must enter an org unit.
		if (Procedure.kor_ovlascenje1==9 && org == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite organizacionu jedinicu.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}

		if (org != 0 && txtOrgNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru organizacione.");
			SwingUtil.setFocusTo(txtOrg, true);
			return false;
		}
                        // Leaving Rj rebinds the work-unit browser and name lookup to the org ID
                        // just found, so only work units of that org unit resolve.
                        if (aControl == txtRj) {
			if (Opcije.orgpred) PrometNalog.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			PrometNalog.dodajUslov("SIFRA",org);
			CursorTableModel rs = PrometNalog.findCol("org","ID");
			orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        KeyListeners.poveziBrowseRj(txtRj, application, orgid);

			NazivPoKljucuListener.razvezi(txtRj);
                NazivPoKljucuListener.povezi(txtRj,txtRjNatpis,"RJ","SIFRA","NAZIV","ORGID",orgid);
			NazivPoKljucuListener.odreagujZa (txtRj);
			return true;
		}

		if (rj != 0 && txtRjNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
			SwingUtil.setFocusTo(txtRj, true);
			return false;
		}
                if (aControl == txtMjestoTroska) {
			return true;
		}

		if (mjestoTroska.length() != 0 && txtMjestoTroskaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji "+Nazivi.mjesto(false)+" troška pod tom šifrom.");
			SwingUtil.setFocusTo(txtMjestoTroska, true);
			return false;
		}
		
		if (aControl == txtDuguje) {
			return true;
		}
		
		if (aControl == txtPotraz) {
			return true;
		}

		// An item needs an amount on at least one side.
		if (duguje == 0 && potraz == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potražnu stranu.");
			SwingUtil.setFocusTo(txtDuguje, true);
			return false;
		}
                if (aControl == txtKamate) {
			return true;
		}
		if (aControl == txtSkla) {
			return true;
		}
                if (aControl == txtUlpdvNe) {
			return true;
		}
		// Leaving UF/IF checks the warehouse and copies the account's kufkif into the field. It is
		// cleared when brojkuf is 6 and the item has a credit amount, or 7 and it has a debit
		// amount.
		if (aControl == txtUfif) {
                    if (skla != 0) {
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        dodajUslov("SIFRA", skla);
                        CursorTableModel rs = findCol("skla","ID");
                        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                        if (sklaid == 0) {
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
                            SwingUtil.setFocusTo(txtSkla, true);
                            return false;
                        }
                    }
			if (Opcije.kontpred) PrometNalog.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			PrometNalog.dodajUslov("KONTO",konto);
			CursorTableModel rs = PrometNalog.readTab("kont");
                        String kufkif = !rs.isEmpty() ? rs.getStringAtCol("kufkif") : "";
                        int brojkuf = !rs.isEmpty() ? rs.getIntAtCol("brojkuf") : 0;
                    txtUfif.setText(kufkif);
                    if (brojkuf == 6 && potraz != 0) {
			txtUfif.setText("");
                    }
                    if (brojkuf == 7 && duguje != 0) {
			txtUfif.setText("");
                    }
			return true;
		}
		// In version "B" leaving PDV D always resets it to "X" selected, ready to be overtyped.
		if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
                if (aControl == txtPdv_dod) {
                        if (Opcije.verzija.equalsIgnoreCase("B")) {
                    txtPdv_dod.setText("X");
                    txtPdv_dod.selectAll();
                        }
                    return true;
                }
		}
                if (Opcija.ukljuceno(Opcija.ICM)) {
		if (aControl == txtKompenzacija) {
			return true;
		}
                // Values other than empty, "D" or "N" get a message, but the step goes on.
                if (!kompenzacija.equalsIgnoreCase("") && !kompenzacija.equalsIgnoreCase("D") && !kompenzacija.equalsIgnoreCase("N") && Opcija.ukljuceno(Opcija.ICM)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
				SwingUtil.setFocusTo(txtKompenzacija, true);
                }
                    // Changing the flag on an existing item asks first; on yes only that item's
                    // KOMPENZACIJA is updated, found by adding RED to the order conditions.
                    if (stavkaPronadjena && !kompenzacija.equals(stara_kompenzacija) && (kompenzacija.equalsIgnoreCase("D") || kompenzacija.equalsIgnoreCase("N"))) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da želite "
							+ Nazivi.promjenu(false)
							+ " vrste "
							+ "\""
							+ stara_kompenzacija
							+ " \""
							+ "  na "
							+ "\""
							+ kompenzacija
							+ " \""
							+ " za "
							+ Nazivi.cijeli(false)
							+ " nalog ?");
				if (potvrda == false) {
					txtKompenzacija.setText("" + stara_kompenzacija);
					txtKompenzacija.requestFocus();
                    return false;
				} else {
					paramsUpdate.add(new Integer(rbr));
					IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "NAL", "KOMPENZACIJA",
							" where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
									+ " AND  NALOG=? AND RED=? ", paramsUpdate);
					stara_kompenzacija = kompenzacija;
				}
                    }
                }
                    if (aControl == txtMesec) {
				boolean mesec_iz_datd = Opcija.ukljuceno(Opcija.NAL_MESEC_IZ_DATD);
				// A typed month is kept; otherwise it comes from the document date when
				// NAL_MESEC_IZ_DATD is on, else from the order date. Date.getMonth counts from 0,
				// so a March date gives 2 + 1 = 3.
				txtMesec.setText(mesec != 0 ? ""+ mesec : (mesec_iz_datd ? (datd != null ? ""+(datd.getMonth() + 1) : "") : (datn != null ? ""+ (datn.getMonth() + 1) : "")));
				txtMesec.selectAll();
			return true;
		}
                // A month with no name found, or with STATUS "D", is rejected.
                if (mesec != 0) {
			if (Opcije.mesecpred) PrometNalog.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			PrometNalog.dodajUslov("SIFRA",mesec);
			CursorTableModel rs = PrometNalog.findCol("mesec","STATUS");
			status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
                        SystemOut.println("status22222***********************"+status);
			if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
                                SystemOut.println("status***********************"+status);
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru "+Nazivi.mjeseca(false)+".");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}
                // A VAT register mark needs a month, and below also an invoice number.
                if (mesec == 0 && txtUfif.getText().length() != 0) {
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru "+Nazivi.mjeseca(false)+".");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
		}

		if (aControl == txtValuta) {
			return true;
		}


		if (aControl == txtRacun) {
			return true;
		}
		if (txtRacun.getText().length() == 0 && txtUfif.getText().length() != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite račun.");
			SwingUtil.setFocusTo(txtRacun, true);
			return false;
		}
		if (aControl == txtVal) {
			return true;
		}
		if (aControl == txtValutaNaziv) {
			return true;
		}
		// With a rate given, the currency name is required and must have at least three letters.
		if (opcPinkNova && val != 0 && valutaNaziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv valute.");
			SwingUtil.setFocusTo(txtValutaNaziv, true);
			return false;
		}
		if (opcPinkNova && val != 0 && valutaNaziv.length() != 0 && valutaNaziv.length() < 3) {
			SwingUtil.prikaziNeispravanUnos(this, "Naziv valute ne smije biti manji od tri slova");
			SwingUtil.setFocusTo(txtValutaNaziv, true);
			return false;
		}
		// With a non-zero rate the currency amount is the local amount divided by the rate,
		// rounded to 2 places: 1000 at rate 1.95583 gives 511.29. With rate 0 the typed value is
		// kept.
		if (aControl == txtDugujev) {
			if(val!=0){
				dugujev = NumberUtil.round((duguje/val), 2);
			}
			txtDugujev.setText(""+ dugujev);
			txtDugujev.selectAll();
			return true;
		}
		if (aControl == txtPotrazv) {
			if(val!=0){
				potrazv = NumberUtil.round((potraz/val), 2);
			}
			txtPotrazv.setText(""+ potrazv);
			txtPotrazv.selectAll();
			return true;
		}
		return true;
	}

	/**
	 * Reads the item by the current number first; without a stored item nothing is asked or
	 * deleted.
	 */
	public void deletePressed(Component aControl) {
			citanjeStavke();
			if (!stavkaPronadjena) {
					return;
			}

			boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavku "+"\""+rbr+"\"");
			if (potvrda == false) {
					return;
			}
                        super.deletePressed(aControl);
	}

	/**
	 * Opens the journal report for the current order; order 0 does nothing.
	 */
	public void printPressed(Component aControl) {
            if (nalog == 0) return;
            DnevnikKnjizenja form = new DnevnikKnjizenja(application,godina,nalog);
                    application.showFrame(form);
	}

	/**
	 * Handles the three buttons from layoutComponentsSaldo by name; the transfer folder is reread
	 * from the option each time.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
            lokacija = Opcija.opis(Opcija.PRIJEM_IZ_TRANSPORTA);
            skladisteTransport = Opcija.vrednostInt(Opcija.PRIJEM_IZ_TRANSPORTA);
            SystemOut.println(lokacija);
                // Posting needs a found order with zero balance, so debit and credit totals must
                // match exactly after rounding.
                if (aName.equalsIgnoreCase("Knjiženje")) {
                    if (!slogPronadjen) return;
                    if (saldo != 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Nalog nije u ravnoteži, ne možete ga proknjižiti!");
                        SwingUtil.setFocusTo(txtRbr, true);
                        return;
                    }
                    // Conditions cover the whole order without RED, so KNJIZENO and DATUM_K are
                    // written for all its items.
                    dodajUslov("SIFRA",Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA",godina);
                    dodajUslov("NALOG",nalog);
                    dodajUpis("KNJIZENO","D");
                    dodajUpis("DATUM_K", new Date());
                    insertTab("nal");
                    SwingUtil.setFocusTo(txtNalog, true);
                }
                if (aName.equalsIgnoreCase("Brisanje TXT")) {
			try {
				// Truncate the transfer file
                    File file = new File(lokacija+"/UNOS.TXT");
                    String filename = file.getAbsolutePath();
                    // A FileOutputStream opened without append cuts UNOS.TXT to zero length;
                    // nothing is written, so the file ends up empty.
                    PrintWriter out = new PrintWriter(
						new OutputStreamWriter(
						new FileOutputStream(filename)));

					out.flush();
					out.close();
			} catch (Exception x) {
					System.err.println(x);
                    SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
                    SwingUtil.setFocusTo(txtNalog, true);
                    return;
			}
                        SwingUtil.prikaziObavjestenje(this, "Prenos je završen!");
                        SwingUtil.setFocusTo(txtNalog, true);
                }
                // Import runs only with a booking type chosen and the item number at 1, which
                // unosIspravanDo proposes for an empty order.
                if (aName.equalsIgnoreCase("Prijem iz TXT") && vrsta != 0 && rbr==1) {
                    // Column names for the rows handed to PrikazZaKnjizenjeNovi; each row below
                    // adds its 22 values in this same order.
                    Vector<String> kolone = new Vector<String>();
                    kolone.add("SKLAID");kolone.add("TROSAK");kolone.add("VRPROM");kolone.add("DOK");kolone.add("PRSID");
                    kolone.add("RBR");kolone.add("VRSTA");kolone.add("DATUM");kolone.add("SIFRAK");kolone.add("ORGID");kolone.add("RJID");kolone.add("OPIS");
                    kolone.add("KONTO");kolone.add("DUGUJE");kolone.add("POTRAZ");kolone.add("VALUTA");kolone.add("RACUN");kolone.add("NALOG");kolone.add("DATN");
                    kolone.add("KONTID");kolone.add("KOMTID");kolone.add("PROMETID");
                    CursorTableModel knjizenje = new CursorTableModel(kolone);

                    // The warehouse comes from the option's value, not from the Skla field.
                    dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA",skladisteTransport);
                    CursorTableModel rs = PrometNalog.readTab("skla");
                    sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                    String lokacijaS = (lokacija.trim())+"/UNOS.TXT";
                    SystemOut.println("----**lokacija*1******"+lokacijaS);
                    File filePodaci = new File(lokacijaS);
                    String podaci = "";
                        // A missing or empty file leaves the text empty, so the loop does not run
                        // and the no-documents message appears.
                        if (filePodaci.exists()&& filePodaci.length()>0)
                        {filePodaci.setExecutable(true);filePodaci.setWritable(true); podaci = FileRead.readFile(lokacijaS);}

                    //-- POCETAK FOR petlje za cijeli fajl
                    int rbrw=0;

                    SystemOut.println(podaci);

                    String pom_Podaci=podaci;
                    String red_tabela;
                    String kontow;
                    String komtw;String datdw;String pp_opisw;
                    String dugujew;String potrazw;String valutaw;
                    // Takes one line per pass from pom_Podaci and cuts it off the front; when only
                    // one newline is left, d is set to the end so the loop stops.
                    for (int d=0;d<podaci.lastIndexOf("\n");d++){
				red_tabela= pom_Podaci.substring(0,pom_Podaci.indexOf("\n"));
                        // Lines of 50 characters or fewer are skipped; longer ones are read at
                        // fixed columns, so each must reach at least column 137.
                        if (red_tabela.length() > 50) {
                            datdw= red_tabela.substring(8,16).trim();
                            // Two-digit years become four-digit: "15.03.24" turns into
                            // "15.03.2024"; the due date is handled the same way.
                            datdw=datdw.substring(0,6)+"20"+datdw.substring(6,8);
                            pp_opisw= red_tabela.substring(16,30).trim();
                            kontow= red_tabela.substring(46,54).trim();
                            komtw= red_tabela.substring(76,92).trim();
                            dugujew= red_tabela.substring(98,113).trim();
                            potrazw= red_tabela.substring(114,129).trim();
                            valutaw= red_tabela.substring(129,137).trim();
                            valutaw=valutaw.substring(0,6)+"20"+valutaw.substring(6,8);

                            // Imported accounts are mapped to local ones; for 61100 the choice
                            // depends on characters 4 to 5 of the description ("IZ") or its fourth
                            // character.
                            if(kontow.equalsIgnoreCase("20100"))kontow="2010";
                            if(kontow.equalsIgnoreCase("20200"))kontow="2020";
                            if(kontow.equalsIgnoreCase("48301"))kontow="47003";
                            if(kontow.equalsIgnoreCase("61100") && pp_opisw.substring(3, 5).equalsIgnoreCase("IZ")) kontow="61102";
                            if(kontow.equalsIgnoreCase("61100") && !pp_opisw.substring(3, 5).equalsIgnoreCase("IZ") && !pp_opisw.substring(3, 5).equalsIgnoreCase("UV") && !pp_opisw.substring(3, 4).equalsIgnoreCase("M")) kontow="61001";
                            if (Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                            dodajUslov("KONTO",kontow);
                            rs = PrometNalog.readTab("kont");
                            kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                            if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                            // Partner codes in the file are looked up with a leading zero, and the
                            // same form is stored in SIFRAK.
                            dodajUslov("SIFRA","0"+komtw);
                            rs = PrometNalog.readTab("komt");
                            komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                            // One unknown non-zero partner code stops the whole import before
                            // anything is shown; a blank or zero code passes with ID 0.
                            if(komtid==0 && NumberUtil.strToIntDef(komtw, 0)!=0){
                                SwingUtil.prikaziNeispravanUnos(this, "Nema registrovanog komitenta sa sifrom "+komtw+" !");
    			 	        SwingUtil.setFocusTo(txtNalog);
                                d = 999999999;
                                return;
                            }                            
                            Vector<Object> red = new Vector<Object>();
                            rbrw++;
                            // VRPROM is always "IF", DOK and NALOG both get the order number, and
                            // the description also fills RACUN.
                            red.add(sklaid);red.add(0);red.add("IF");red.add(nalog);red.add(0);red.add(rbrw);red.add(vrsta);
                            red.add(Util.strToDate(datdw));red.add("0"+komtw);red.add(0);red.add(0);
                            red.add(pp_opisw);red.add(kontow);red.add(NumberUtil.strToDoubleDef(dugujew, 0));red.add(NumberUtil.strToDoubleDef(potrazw, 0));
                            red.add(Util.strToDate(valutaw));red.add(pp_opisw);red.add(nalog);red.add(0);
                            red.add(kontid);red.add(komtid);
                            // PROMETID is 33300000 plus the order number, so order 15 gives
                            // 33300015.
                            red.add(33300000+nalog);
                            knjizenje.addRow(red);

                            SystemOut.println("*1*"+datdw+"*2*"+pp_opisw+"*3*"+kontow+"*4*"+komtw+"*5*"+dugujew+"*5*"+potrazw+"*5*"+valutaw);
                            SystemOut.println("*?????????????*"+d);
                        }

                        if (pom_Podaci.indexOf("\n")!=pom_Podaci.lastIndexOf("\n"))
                            pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n")+1);
                        else
                          d=podaci.lastIndexOf("\n");
                    }
                    //--KRAJ FOR petlje za cijeli fajl
                    if (!knjizenje.isEmpty()) {
                            // Rows go to the posting preview with the import warehouse and year;
                            // an empty order date is passed as 01.01.0001.
                            PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(application,knjizenje,sklaid,godina,"IF",0,
                                0,(datn !=null) ? datn : Util.strToDate("01.01.0001"),0, txtNalog);
                            application.showFrame(form);
                    }
                    else {
                        SwingUtil.prikaziNeispravanUnos(this, "Nema dokumenata za knjiženje!");
    				    SwingUtil.setFocusTo(txtNalog);
                    }
                    SwingUtil.setFocusTo(txtNalog, true);
                }
	}

	/**
	 * Loads the header, then refreshes the list, the balance and a cleared item area. With
	 * ZABRANJENO_BRISANJE a posted order is refused: nalog is set to 0, so the list is queried for
	 * order 0.
	 */
	public boolean citanje() {

		saEkrana();
                boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
            dodajUslov("GODINA", godina);
		dodajUslov("NALOG", nalog);
		CursorTableModel rs = readTab("nal");
		slogPronadjen = !rs.isEmpty();
		datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
		stari_datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
                if (opcijaBezBrisanja) {
				boolean knjizeno = slogPronadjen ? rs.getBoolEunAtCol("KNJIZENO").booleanValue() : false;
				if (knjizeno) {
                                    SwingUtil.prikaziNeispravanUnos(this,
							"Nalog " + "\"" + nalog + "\"" + " je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
                                    SystemOut.println("--------citanje1--------------");
					slogPronadjen=false;
					SwingUtil.setFocusTo(txtNalog, true);
					nalog=0;
                                }
                }
		SystemOut.println("--------citanje1---nalog-----------"+nalog);
		// The list must be loaded before podesiSaldo, which sums its rows.
		onShow();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		return slogPronadjen;
	}

	/**
	 * Writes the current item: codes become IDs, the key is company, optional year, order and RED,
	 * and the remaining values are written. Returns false without writing when the account does
	 * not resolve.
	 */
	public boolean upis() {
            // The demo company may hold at most 500 nal rows, counted for that company only when
            // Opcije.demo is set.
            if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
                CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM nal"+
                                       (Opcije.demo ? " WHERE SIFRA="+Procedure.sifra_preduzeca : ""),null);
                int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
                if (br_slogova >= 500) {
    			SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
    			return false;
                }
            }
     	
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		// Unknown partner, org, work-unit, warehouse, month or cost-centre codes resolve to ID 0
		// and are stored that way.
		if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",komt);
		CursorTableModel rs = findCol("komt","ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
               
		if (Opcije.kontpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("KONTO",konto);
		rs = findCol("kont","ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (kontid == 0)
			return false;
		
		if (Opcije.orgpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",org);
		rs = findCol("org","ID");
		orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Work units are looked up within the org unit just resolved, so the same Rj code can mean
		// different rows under different org units.
		dodajUslov("ORGID",orgid);
		dodajUslov("SIFRA",rj);
		rs = findCol("rj","ID");
		rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                dodajUslov("SIFRA",skla);
                rs = findCol("skla","ID");
                sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if (Opcije.mesecpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",mesec);
		rs = findCol("mesec","ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                dodajUslov("SIFRA",mjestoTroska);
                rs = findCol("mjesto_troska","ID");
                mjestoTroskaId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The key conditions are added last, right before insertTab, after all lookups.
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
		    dodajUslov("GODINA",godina);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		dodajUpis("DATN",datn);
		dodajUpis("VRSTA",vrsta);
		dodajUpis("DATD",datd);
		dodajUpis("KOMTID",komtid);
                if (kasaKupac && kasaKupacKredit == 2) 
                dodajUpis("KUPACID",kupacid);
		dodajUpis("OPIS",opis);
		dodajUpis("KONTID",kontid);
		dodajUpis("ORGID",orgid);
		dodajUpis("RJID",rjid);
                dodajUpis("MJESTOTROSKAID",mjestoTroskaId);
		dodajUpis("DUGUJE",duguje);
		dodajUpis("POTRAZ",potraz);
		// An empty due date is written as 01.01.0001.
		dodajUpis("VALUTA",(valuta == null) ? Util.strToDate("01.01.0001") : valuta);
		dodajUpis("RACUN",racun);
                if (kamateOpcija)
                    dodajUpis("KNJIGA", (kamateDaNe) ? "K" : "");
		dodajUpis("SKLAID", sklaid);
		dodajUpis("UFIF", ufif);
                dodajUpis("PDV_DOD", pdv_dod);
		dodajUpis("MESECID", mesecid);
                dodajUpis("ULPDV_NE",ulpdv_ne);
		dodajUpis("SIFKOR",Procedure.sifra_korisnika);
		if (opcija_carina_devize) {
		dodajUpis("VAL",val);
		dodajUpis("DUGUJEV",dugujev);
		dodajUpis("POTRAZV",potrazv);
		if (opcPinkNova)dodajUpis("VALUTA_NAZIV",valutaNaziv);
		}
		if (Opcija.ukljuceno(Opcija.ICM))
		dodajUpis("KOMPENZACIJA", kompenzacija);

		return insertTab("nal");
	}

	/**
	 * Deletes the item's links in nal_ios on both the NALOGD/REDD and the NALOGP/REDP side, then
	 * the item. Only the last delete's result is returned.
	 */
	public boolean brisanje() {

		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
		    dodajUslov("GODINA",godina);
		dodajUslov("NALOGD", nalog);
		dodajUslov("REDD", rbr);
		boolean result = deleteTab("nal_ios");
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
		    dodajUslov("GODINA",godina);
		dodajUslov("NALOGP", nalog);
		dodajUslov("REDP", rbr);
		result = deleteTab("nal_ios");
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
		    dodajUslov("GODINA",godina);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		// Before deletion the row gets SIFKOR_B set to kor_javna.
		dodajUpis("SIFKOR_B",Procedure.kor_javna);
                result = insertTab("nal");
                dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
		dodajUslov("GODINA",godina);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		result = deleteTab("nal");
		return result;
	}

	/**
	 * Runs after each save or delete: reloads the list, updates totals, clears the item and
	 * proposes the next item number.
	 */
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
        BrowseIos1.setFocus();
	}

	/**
	 * Copies the clicked row's number into txtRbr. Edit mode moves to the type field; otherwise
	 * the item is read through the type field's listener and the whole row is highlighted.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtVrsta, true);
		}
		else {
			CitanjaPoRbrListener.odreagujZa(txtVrsta);
			tblSpisak.addRowSelectionInterval(aRow, aRow);
			tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount()-1);
			SwingUtil.setFocusTo(tblSpisak, true);
		}
	}

	/**
	 * Reads one item by its key into the fields, then converts each stored ID back to the code
	 * shown on screen. A missing item gives zeros and empty strings.
	 */
	public boolean citanjeStavke() {
		saEkrana();
		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina)
		    dodajUslov("GODINA",godina);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		CursorTableModel rs = readTab("nal");
		stavkaPronadjena = !rs.isEmpty();

		datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
		vrsta = stavkaPronadjena ? rs.getIntAtCol("VRSTA") : 0;
		komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
		opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
		kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
		orgid = stavkaPronadjena ? rs.getIntAtCol("ORGID") : 0;
		rjid = stavkaPronadjena ? rs.getIntAtCol("RJID") : 0;
                mjestoTroskaId = stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
		duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0;
		potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0;
		valuta = stavkaPronadjena ? rs.getDateAtCol("VALUTA") : null;
		racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
                if (kamateOpcija)
                    kamateDaNe = stavkaPronadjena ? rs.getStringAtCol("KNJIGA").equalsIgnoreCase("K") : false;
                if (Opcija.ukljuceno(Opcija.ICM)) {
                    kompenzacija = stavkaPronadjena ? rs.getStringAtCol("KOMPENZACIJA") : "";
                    stara_kompenzacija = stavkaPronadjena ? rs.getStringAtCol("KOMPENZACIJA") : "";
                }
                sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
                ufif = stavkaPronadjena ? rs.getStringAtCol("UFIF") : "";
		pdv_dod = stavkaPronadjena ? rs.getStringAtCol("PDV_DOD") : "";
                ulpdv_ne = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV_NE") : 0;
		mesecid = stavkaPronadjena ? rs.getIntAtCol("MESECID") : 0;
		if (opcija_carina_devize) {
		val = stavkaPronadjena ? rs.getDoubleAtCol("VAL") : 0;
		dugujev = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJEV") : 0;
		potrazv = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZV") : 0;
		if (opcPinkNova)
		valutaNaziv = stavkaPronadjena ? rs.getStringAtCol("VALUTA_NAZIV") : "";
		}
                if (kasaKupac && kasaKupacKredit == 2) {
                    kupacid = stavkaPronadjena ? rs.getIntAtCol("KUPACID") : 0;
                    // In customer mode the stored customer ID is turned back into its code.
                    dodajUslov("ID",kupacid);
                    rs = findCol("kupac","SIFRA");
                    kupac = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                }
		
		dodajUslov("ID", komtid);
		rs = findCol("komt","SIFRA");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", kontid);
		rs = findCol("kont", "KONTO");
		konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";

		dodajUslov("ID", orgid);
		rs = findCol("org", "SIFRA");
		org = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		dodajUslov("ID", rjid);
		rs = findCol("rj", "SIFRA");
		rj = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
                 SystemOut.println("--------MJESTO TROSKA------------------"
                    +mjestoTroskaId
                    +"---------------------------------------------------------------");
		
		dodajUslov("ID", mjestoTroskaId);
                rs = findCol("mjesto_troska", "SIFRA");
                mjestoTroska = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
                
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
	 * With KOMT_NE_CISTI on, the partner is overwritten only by a found item and stays when the
	 * item is cleared; otherwise it is reset with the other fields. Name lookups are refreshed at
	 * the end.
	 */
	public void naEkranStavku() {
		boolean komt_ne_cisti = Opcija.ukljuceno(Opcija.KOMT_NE_CISTI);         
		if (stavkaPronadjena) {
		txtVrsta.setText(String.valueOf(vrsta));
		txtDatd.setText(String.valueOf(Util.formatDate(datd)));
                txtRacun.setText(stavkaPronadjena ? racun : "");
                txtOpis.setText(String.valueOf(opis));
                // Same warehouse condition as in the constructor: with finkuf and the warehouse
                // option the code changes only for a found item, otherwise it is always set.
                if (Opcije.finkuf && (!Opcije.finkuf || opcijaSklaNal)) 
                    txtSkla.setText(stavkaPronadjena ? ""+skla : "");
                if (komt_ne_cisti)
                txtKomt.setText(stavkaPronadjena ? ""+komt : "");
                txtVal.setText(stavkaPronadjena ? ""+val : "");                
                }
                if (!Opcije.finkuf || (Opcije.finkuf && !(opcijaSklaNal == true))) 
                    txtSkla.setText(stavkaPronadjena ? ""+skla : "");
                SystemOut.println("naEkran + rbr"+rbr);
                if (!komt_ne_cisti)
                txtKomt.setText(stavkaPronadjena ? ""+komt : "");
		txtKonto.setText(stavkaPronadjena ? ""+konto : "");
		txtOrg.setText(stavkaPronadjena ? ""+org : "");
		txtRj.setText(stavkaPronadjena ? ""+rj : "");
                txtMjestoTroska.setText(stavkaPronadjena ? ""+mjestoTroska : "");
		txtDuguje.setText(stavkaPronadjena ? ""+duguje : "");
		txtPotraz.setText(stavkaPronadjena ? ""+potraz : "");
                txtValuta.setText(stavkaPronadjena ? Util.formatDate(valuta) : "");
		txtMesec.setText(stavkaPronadjena ? ""+mesec : "");
                txtUfif.setText(stavkaPronadjena ? ""+ufif : "");
              	txtPdv_dod.setText(stavkaPronadjena ? ""+pdv_dod : "");
        if (Opcije.verzija.equalsIgnoreCase("S")) NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                txtUlpdvNe.setText(stavkaPronadjena ? ""+ulpdv_ne : "");
                txtDugujev.setText(stavkaPronadjena ? ""+dugujev : "");
                txtPotrazv.setText(stavkaPronadjena ? ""+potrazv : "");
                if (kasaKupac && kasaKupacKredit == 2) {
                txtKupac.setText(stavkaPronadjena ? ""+kupac : "");
                NazivPoKljucuListener.odreagujZa(txtKupac);
                }
                if (kamateOpcija)
                txtKamate.setText(stavkaPronadjena ? kamateDaNe ? "D" : "" : "");
         if (Opcija.ukljuceno(Opcija.ICM))
                txtKompenzacija.setText(stavkaPronadjena ? kompenzacija : "");
                if (opcPinkNova)
		txtValutaNaziv.setText(stavkaPronadjena ? valutaNaziv : "");
		NazivPoKljucuListener.odreagujZa(txtVrsta);
                NazivPoKljucuListener.odreagujZa(txtKomt);
		NazivPoKljucuListener.odreagujZa(txtKonto);
		NazivPoKljucuListener.odreagujZa(txtOrg);
		NazivPoKljucuListener.odreagujZa(txtRj);
		NazivPoKljucuListener.odreagujZa(txtMjestoTroska);
		NazivPoKljucuListener.odreagujZa(txtMesec);
                NazivPoKljucuListener.odreagujZa(txtSkla);
	}

	
	/**
	 * Sums the Duguje and Potrazuje columns of the list, rounded to 2 places: debit 1500 and
	 * credit 1200 give a balance of 300.
	 */
	public void podesiSaldo() {
            Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak,new String[] {"Duguje","Potrazuje"});
            saldoduguje = NumberUtil.round(saldaKolona.get("Duguje").doubleValue(), 2);
            saldopotraz = NumberUtil.round(saldaKolona.get("Potrazuje").doubleValue(), 2);
            saldo = NumberUtil.round(saldaKolona.get("Duguje").doubleValue()-saldaKolona.get("Potrazuje").doubleValue(),2);
            txtSaldoDuguje.setText(""+NumberUtil.round(saldoduguje, 2));
            txtSaldoPotraz.setText(""+NumberUtil.round(saldopotraz, 2));
            txtSaldo.setText(""+NumberUtil.round(saldo, 2));
        super.podesiSaldo();
	}

	public void naEkranTab2() {
	}

    /**
     * Saves only after full validation. The follow-up runs only when the write succeeds and a
     * partner is set; posleUspeleAkcije runs after any passing validation.
     */
    public void savePressed(Component control) {
        SystemOut.println(" ddddddd "+komtid);
        if (unosIspravanDo(control)) {
            // With MEDIKOFARM, a class-2 account whose credit exceeds its debit opens the
            // invoice-closing dialog.
            if (upis() && komtid != 0) {
		boolean opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
                if (opcija_medikofarm) {
        if (konto.startsWith("2") && (duguje - potraz) < 0) {
            ZatvaranjeRacuna form1 = new ZatvaranjeRacuna(application.getMainFrame(), godina, kontid, komtid);
            if (form1.execute())
                SystemOut.println(" dddd ");
        }
                }
        else {
	        // Otherwise the same case opens BrowseIos1 with the surplus made positive: debit 0 and
	        // credit 250 gives 250. In customer mode the customer ID is also passed.
	        if (konto.startsWith("2") && (duguje - potraz) < 0) {
                    if (kasaKupac && kasaKupacKredit == 2) {
	                BrowseIos1 form = new BrowseIos1(application,
                            godina, komt, konto,
                            nalog, rbr, opis, (duguje-potraz)*-1,
                            txtKomtNatpis.getText(),komtid, kupacid, kontid,txtRbr);
	                application.showFrame(form);
    			}
                    else {
	                BrowseIos1 form = new BrowseIos1(application,
                            godina, komt, konto,
                            nalog, rbr, opis, (duguje-potraz)*-1,
                            txtKomtNatpis.getText(),komtid,kontid,txtRbr);
	                application.showFrame(form);
    			}
			}
	        // A class-4 account whose debit exceeds its credit also opens BrowseIos1, with that
	        // surplus as the amount.
	        if (konto.startsWith("4") && (duguje - potraz) > 0) {
	                BrowseIos1 form = new BrowseIos1(application,
                            godina, komt, konto,
                            nalog, rbr, opis, (duguje-potraz),
                            txtKomtNatpis.getText(),komtid,kontid,txtRbr);
	                application.showFrame(form);
				}
        }
            }
            posleUspeleAkcije(); 
        }
    }
}
