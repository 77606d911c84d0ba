package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry frame for the lines (promets) of one document (promet). The document is picked by sklaid,
 * vrprom, dok, prsid and, with several years on, godina. This frame also reads a euro price from
 * txtEurcen.
 */
public class PrometIzlazEuro extends PrometFrame {
	private int sifras = 0;
	  private String vrprom = "";
	  private String psopis = "";
	  private int dok = 0;
	  private int putnik = 0;
	  private double bod = 0.0D;
	  private Date dpo = null;
	  private Date dpor = null;
	  private Date valuta = null;
	  private String racun = "";
	  private int sifrak = 0;
	  private int poslovna = 0;
	  private boolean pdvDN = true;
	  private String pdv_dod = "";
	  private double iznosrab = 0.0D;
	  private int rbr = 0;
	  private String bar = "";
	  private String serija = "";
	  private double kol1 = 0;
	  private double kol2 = 0;
	  private double kol3 = 0;
	  private double kol4 = 0;
	  private double kol5 = 0;
	  private double kol6 = 0;
	  private double kol7 = 0;
	  private double kol8 = 0;
	  private double kol9 = 0;
	  private double kol10 = 0;
	  private double kol11 = 0;
	  private double kol12 = 0;
	  private double kol13 = 0;
	  private double kol14 = 0;
	  private double kol15 = 0;
	  private double kol16 = 0;
	  private double kol17 = 0;
	  private double kol18 = 0;
	  private double kol19 = 0;
	  private double kol20 = 0;
	  /*------------- EURO ----------------*/
	  private double eur_cena = 0;
	  private JTextField txtEurcen;
	  
	  private double kol = 0;
	  private double malcen = 0;
	  private double akcRabat = 0;
	  private double redRabat = 0;
	  private double rabvel = 0;
	  private String vrsta_skla = ""; //iz tabele skla
	  private int vozilo = 0;
	  private double avans = 0.0D;

	  private int sklaid = 0;
	  private int prsid = 0;
	  private int komtid = 0;
	  private int saradnik = 0;
	  private int poslovnaid = 0;
	  private int godina = 0;
	  
	/* Serija i rok trajanja */
	private Date rok_trajanja;
	private JTextField txtRokTrajanja;

	  private JTextField txtKol1 = null;
	  private JTextField txtKol2 = null;
	  private JTextField txtKol3 = null;
	  private JTextField txtKol4 = null;
	  private JTextField txtKol5 = null;
	  private JTextField txtKol6 = null;
	  private JTextField txtKol7 = null;
	  private JTextField txtKol8 = null;
	  private JTextField txtKol9 = null;
	  private JTextField txtKol10 = null;
	  private JTextField txtKol11 = null;
	  private JTextField txtKol12 = null;
	  private JTextField txtKol13 = null;
	  private JTextField txtKol14 = null;
	  private JTextField txtKol15 = null;
	  private JTextField txtKol16 = null;
	  private JTextField txtKol17 = null;
	  private JTextField txtKol18 = null;
	  private JTextField txtKol19 = null;
	  private JTextField txtKol20 = null;

	  private JTextField txtSifras = null;

	  private JTextField txtSifrasVrsta = null;

	  private JTextField txtVrprom = null;

	  private JTextField txtDok = null;

	  private JTextField txtDpo = null;

	  private JTextField txtDpor = null;

	  private JTextField txtValuta = null;

	  private JTextField txtRacun = null;

	  private JTextField txtSifrak = null;

	  private JTextField txtSaradnik = null;

	  private JTextField txtPutnik = null;

	  private JTextField txtBod = null;

	  private JTextField txtPoslovna = null;

	  private JTextField txtPdvDN = null;

	  private JTextField txtPdv_dod = null;

	  private JTextField txtVozilo = null;

	  private JTextField txtIznosrab = null;

	  private JTextField txtPsOpis = null;

	  private JTextField txtRbr = null;

	  private JTextField txtSerija = null;

	  private JTextField txtKol = null;

	  private JTextField txtMalcen = null;

	  private JTextField txtAkcRabat = null;

	  private JTextField txtRabvel = null;

	  private JTextField txtSaldovrednost = null;

	  private JTextField txtSaldomarza = null;

	  private JTextField txtSaldorabat = null;

	  private JTextField txtSaldopdv = null;

	  private JTextField txtSaldoosnovica = null;

	  private JTextField txtZaplacanje = null;

	  private JTextField txtBar = null;

	  private JTextField txtAvans = null;

	  private JButton btnRabat = null;

	  private JButton btnDeleteDok = null;

	  private DBTableModel mdlSpisak;

	  boolean opcAkcRabat = false;

	  boolean opcKasaFiskal = false;

	  boolean opcKasaFiskalCarina = false;

	  boolean opcija_multilevel = false;

	  boolean opcija_putnik = false;

	  boolean fab_broj = false;

	  private String koloBroj = "";
	  private int redniKoloBroj = 0;
	  private double brojKomada = 0;
	  private double duzina = 0;
	  private double precnik = 0;
	  private double sirina = 0;
	  private double debljina = 0;
	  
	  boolean opcija_trupci = false;

	  boolean opcija_velicina = false;

	  private JTextField txtKolobroj;
	  private JTextField txtRedniKoloBroj;
	  private JTextField txtBrojKomada;
	  private JTextField txtDuzina;
	  private JTextField txtPrecnik;
	  private JTextField txtSirina;
	  private JTextField txtDebljina;
	
	/**
	 * Builds two panes. The first holds the action buttons and the document totals. The second
	 * holds the report buttons and is added with the "South" constraint.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
	    JPanel root = createFlowPane(0, 0);
	    root.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "" , ImageCache.getIcon("osnova/teka16.gif"))), this.btnRabat));
	    root.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false), "", ImageCache.getIcon("osnova/dokumenti16.gif"))), this.btnDeleteDok));
	    // Two empty 120-wide labels act as a spacer row between the buttons and the totals.
	    root.add(createGridLabTxt(SwingUtil.createJLabel("", 120), SwingUtil.createJLabel("", 120)));

	    root.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(false)), this.txtSaldovrednost));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("Rabat"), this.txtSaldorabat));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("RUC"), this.txtSaldomarza));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica"), this.txtSaldoosnovica));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("PDV"), this.txtSaldopdv));
	    root.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje"), this.txtZaplacanje));

	    aContainer.add(root);

	    root = createFlowPane(0, 0);
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Istorija", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnDeleteDok));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Zalihe", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    root.add(createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "" , ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    // The analytics report is offered only when posting is enabled.
	    if (Opcije.knjizenje) {
	      root.add(createButton(new IzvStampaPodatakaAction(this, "Analitika komitenta", "", ImageCache.getIcon("osnova/kartica_16.gif")), this.btnRabat));
	    }
	    // Export appears with synchronisation on, or with PUMPA_BOSS on and a value above 0.
	    if ((Opcija.ukljuceno(Opcija.SINHRONIZACIJA)) || ((Opcija.ukljuceno(Opcija.PUMPA_BOSS)) && (Opcija.vrednostInt(Opcija.PUMPA_BOSS) > 0))) {
	      root.add(createButton(new IzvStampaPodatakaAction(this, "Export", "" , ImageCache.getIcon("osnova/return_arrow_16.png"))));
	    }
	    // The NBS button appears for version "S" in either letter case.
	    if (Opcije.verzija.equalsIgnoreCase("S")) {
	      root.add(createButton(new IconDoAction(this, "NBS", "linkNBS", "osnova/coins.png")));
	    }
	    aContainer.add(root, "South");
	  }

	  /**
	   * Rebuilds the line list for the current document each time the frame is shown, then sizes
	   * the columns.
	   */
	  @Override
	  public void onShow() {
	    // The godina value is added only when the GODINA condition is in the SQL below; otherwise
	    // every later placeholder would get the wrong value.
	    ArrayList<Object> params = new ArrayList<>();
	    params.add(Integer.valueOf(this.sklaid));
	    if (Opcije.viseGodina)
	    {
	      params.add(Integer.valueOf(this.godina));
	    }
	    params.add(this.vrprom);
	    params.add(Integer.valueOf(this.dok));
	    params.add(Integer.valueOf(this.prsid));

	    // The placeholders must stay in the order params is filled: sklaid, godina (only with
	    // Opcije.viseGodina), vrprom, dok, prsid. CENA is the net unit price rounded to 3 places,
	    // e.g. IZNMALD 120, IZNOSRAB 12, KOL 4 gives 27.000.
	    String SQL_LIST = "select PS.RBR as RBR, N.SIFRA AS ARTIKAL," + (
	      this.fab_broj ? 
	      "N.FAB_BROJ, " : "") + (Opcije.serija ? 
	      "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : 
	      Opcija.ukljuceno(Opcija.BUTIK) ? 
	      "PS.SERIJA as SERIJA, " : 
	      "") + "N.NAZIV  as NAZIV_ARTIKLA, " + 
	      "PS.KOL as KOL, " + 
	      "PS.MALCEN as NOM_CENA," + 
	      "PS.RABVEL as PROC_R," + 
	      "PS.IZNOSRAB as RABAT," + 
	      "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA, " + 
	      "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO" + 
	      " ,PS.IZNMALD as SALDO," + 
	      "PS.AKC_RABAT," + 
	      "(PS.IZPDV) as PDV," + 
	      "(PS.IZNMALD-PS.IZNOSRAB-IF(S.VRSTA_SKLADISTA='M',PS.IZPDV,0)-PS.IZND) as MARZA " + 
	      " FROM promets as PS  LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID   where P.SKLAID=?  " + 
	      (Opcije.viseGodina ? 
	      " AND P.GODINA=? " : "") + 
	      " and P.VRPROM=? and P.DOK=?  and P.PRSID=? order by PS.RBR desc";

	    this.mdlSpisak.setQuery(SQL_LIST, params);
	    configureTable();
	  }

	  /**
	   * Applies column widths to the list built in onShow. The optional columns checked here must
	   * use the same option tests as the SELECT list there.
	   */
	  @Override
	  protected void configureTable()
	  {
	    // A model with no columns has nothing to size, so the table keeps its current model.
	    if (this.mdlSpisak.getColumnCount() == 0) {
	      return;
	    }
	    this.tblSpisak.setModel(this.mdlSpisak);
	    this.tblSpisak.setName("tblSpisak");
	    SwingUtil.setColumn(this.tblSpisak, "RBR", 30, 40, 50);
	    SwingUtil.setColumn(this.tblSpisak, "ARTIKAL", 45, 55, 65);
	    // With the boutique option the series column is given a much wider range (175/210 instead
	    // of 55/85).
	    if ((Opcije.serija) || (Opcija.ukljuceno(Opcija.BUTIK))) {
	      SwingUtil.setColumn(this.tblSpisak, "SERIJA", 45, Opcija.ukljuceno(Opcija.BUTIK) ? 175 : 55, Opcija.ukljuceno(Opcija.BUTIK) ? 210 : 85);
	    }
	    if (Opcije.serija) {
	      SwingUtil.setColumn(this.tblSpisak, "ROK", 45, 70, 80);
	    }
	    if (this.fab_broj) {
	      SwingUtil.setColumn(this.tblSpisak, "FAB_BROJ", 45, 55, 95);
	    }
	    SwingUtil.setColumn(this.tblSpisak, "NAZIV_ARTIKLA", 220, 230, 450);
	    SwingUtil.setColumn(this.tblSpisak, "KOL", 55, 60, 75);
	    SwingUtil.setColumn(this.tblSpisak, "NOM_CENA", "NOM_" + Nazivi.CIJENA(false), 80, 85, 100);
	    SwingUtil.setColumn(this.tblSpisak, "PROC_R", 45, 50, 65);
	    SwingUtil.setColumn(this.tblSpisak, "RABAT", 45, 50, 100);
	    SwingUtil.setColumn(this.tblSpisak, "CENA", Nazivi.CIJENA(false), 85, 90, 120);
	    SwingUtil.setColumn(this.tblSpisak, "UKUPNO", 85, 90, 120);
	    // These four columns get zero widths, so they stay in the model but show no width.
	    SwingUtil.setColumn(this.tblSpisak, "SALDO", 0, 0, 0);
	    SwingUtil.setColumn(this.tblSpisak, "AKC_RABAT", 0, 0, 0);
	    SwingUtil.setColumn(this.tblSpisak, "PDV", 0, 0, 0);
	    SwingUtil.setColumn(this.tblSpisak, "MARZA", 0, 0, 0);
	    // The base setup runs after the columns are sized here.
	    super.configureTable();
	  }

	  /**
	   * Copies the screen fields into the members. Blank or unreadable numbers become 0. Fields
	   * behind an option that is off are not read and keep their last value.
	   */
	  @Override
	  public void saEkrana() {
	    this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
	    this.dok = NumberUtil.strToIntDef(this.txtDok.getText().trim(), 0);
	    this.rbr = NumberUtil.strToIntDef(this.txtRbr.getText().trim(), 0);

	    this.valuta = Util.strToDate(this.txtValuta.getText().trim());
	    this.dpo = Util.strToDate(this.txtDpo.getText().trim());
	    this.dpor = Util.strToDate(this.txtDpor.getText().trim());

	    // A blank barcode is stored as "0", not as an empty string.
	    this.bar = (this.txtBar.getText().trim().length() > 0 ? this.txtBar.getText().trim() : "0");

	    this.sifrak = NumberUtil.strToIntDef(this.txtSifrak.getText().trim(), 0);

	    if (this.opcija_multilevel) {
	      this.saradnik = NumberUtil.strToIntDef(this.txtSaradnik.getText().trim(), 0);
	    }

	    this.poslovna = NumberUtil.strToIntDef(this.txtPoslovna.getText().trim(), 0);

	    // The customer id must be resolved before the branch lookup, because that lookup filters
	    // on KOMTID. If no customer matches, komtid is 0 and the branch is searched under KOMTID
	    // 0.
	    if (this.sifrak != 0) {
	      if (Opcije.komtpred) {
	        // Each dodajUslov adds a condition that the following readTab uses.
	        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	      }
	      dodajUslov("SIFRA", this.sifrak);
	      CursorTableModel rs = readTab("komt");
	      this.komtid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
	    }
	    else {
	      this.komtid = 0;
	    }
	    if (this.poslovna != 0) {
	      dodajUslov("KOMTID", this.komtid);
	      dodajUslov("SIFRA", this.poslovna);
	      CursorTableModel rs = readTab("poslovna");
	      this.poslovnaid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
	    }
	    else {
	      this.poslovnaid = 0;
	    }

	    this.vozilo = NumberUtil.strToIntDef(this.txtVozilo.getText().trim(), 0);

	    if (this.opcija_putnik) {
	      this.putnik = NumberUtil.strToIntDef(this.txtPutnik.getText().trim(), 0);
	    }

	    this.avans = NumberUtil.strToDoubleDef(this.txtAvans.getText().trim(), 0.0D);

	    this.vrprom = this.txtVrprom.getText().trim();
	    this.racun = this.txtRacun.getText().trim();
	    if ((Opcije.serija) || (Opcija.ukljuceno(Opcija.BUTIK))) {
	      this.serija = this.txtSerija.getText().trim();
	    }
	    if (Opcije.serija) {
	      this.rok_trajanja = Util.strToDate(this.txtRokTrajanja.getText().trim());
	    }
	    // Only an exact, untrimmed "D" sets pdvDN. "d" or " D" leave it false.
	    this.pdvDN = "D".equals(this.txtPdvDN.getText());
	    this.pdv_dod = this.txtPdv_dod.getText().trim();

	    this.kol = NumberUtil.strToDoubleDef(this.txtKol.getText().trim(), 0.0D);
	    this.eur_cena = NumberUtil.strToDoubleDef(this.txtEurcen.getText().trim(), 0.0D);
	    if (this.opcija_multilevel) {
	      this.bod = NumberUtil.strToDoubleDef(this.txtBod.getText().trim(), 0.0D);
	    }

	    // The twenty size quantities are read only when sizes are enabled, so their text fields
	    // are touched only then.
	    if (this.opcija_velicina) {
	      this.kol1 = NumberUtil.strToDoubleDef(this.txtKol1.getText().trim(), 0.0D);
	      this.kol2 = NumberUtil.strToDoubleDef(this.txtKol2.getText().trim(), 0.0D);
	      this.kol3 = NumberUtil.strToDoubleDef(this.txtKol3.getText().trim(), 0.0D);
	      this.kol4 = NumberUtil.strToDoubleDef(this.txtKol4.getText().trim(), 0.0D);
	      this.kol5 = NumberUtil.strToDoubleDef(this.txtKol5.getText().trim(), 0.0D);
	      this.kol6 = NumberUtil.strToDoubleDef(this.txtKol6.getText().trim(), 0.0D);
	      this.kol7 = NumberUtil.strToDoubleDef(this.txtKol7.getText().trim(), 0.0D);
	      this.kol8 = NumberUtil.strToDoubleDef(this.txtKol8.getText().trim(), 0.0D);
	      this.kol9 = NumberUtil.strToDoubleDef(this.txtKol9.getText().trim(), 0.0D);
	      this.kol10 = NumberUtil.strToDoubleDef(this.txtKol10.getText().trim(), 0.0D);
	      this.kol11 = NumberUtil.strToDoubleDef(this.txtKol11.getText().trim(), 0.0D);
	      this.kol12 = NumberUtil.strToDoubleDef(this.txtKol12.getText().trim(), 0.0D);
	      this.kol13 = NumberUtil.strToDoubleDef(this.txtKol13.getText().trim(), 0.0D);
	      this.kol14 = NumberUtil.strToDoubleDef(this.txtKol14.getText().trim(), 0.0D);
	      this.kol15 = NumberUtil.strToDoubleDef(this.txtKol15.getText().trim(), 0.0D);
	      this.kol16 = NumberUtil.strToDoubleDef(this.txtKol16.getText().trim(), 0.0D);
	      this.kol17 = NumberUtil.strToDoubleDef(this.txtKol17.getText().trim(), 0.0D);
	      this.kol18 = NumberUtil.strToDoubleDef(this.txtKol18.getText().trim(), 0.0D);
	      this.kol19 = NumberUtil.strToDoubleDef(this.txtKol19.getText().trim(), 0.0D);
	      this.kol20 = NumberUtil.strToDoubleDef(this.txtKol20.getText().trim(), 0.0D);
	    }
	    // The price is rounded to 2 places only when the fiscal register option is on and the
	    // customs variant is off, e.g. 12.3456 becomes 12.35. In all other cases it is kept as
	    // typed.
	    this.malcen = (this.opcKasaFiskal ? 
	      this.opcKasaFiskalCarina ? 
	      NumberUtil.strToDoubleDef(this.txtMalcen.getText().trim(), 0.0D) : 
	      NumberUtil.round(NumberUtil.strToDoubleDef(this.txtMalcen.getText().trim(), 0.0D), 2) : 
	      NumberUtil.strToDoubleDef(this.txtMalcen.getText().trim(), 0.0D));

	    this.akcRabat = NumberUtil.strToDoubleDef(this.txtAkcRabat.getText().trim(), 0.0D);
	    // With opcAkcRabat the percent field fills redRabat and rabvel keeps its earlier value.
	    // Without it, the reverse happens.
	    if (this.opcAkcRabat)
	      this.redRabat = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0.0D);
	    else {
	      this.rabvel = NumberUtil.strToDoubleDef(this.txtRabvel.getText().trim(), 0.0D);
	    }
	    this.iznosrab = NumberUtil.strToDoubleDef(this.txtIznosrab.getText().trim(), 0.0D);
	    this.vrsta_skla = this.txtSifrasVrsta.getText().trim();
	    this.psopis = this.txtPsOpis.getText().trim();
	    
	 // The log fields (kolo number, pieces, length, diameter, width, thickness) are read only with
	 // the log option on.
	 if (this.opcija_trupci) {
		  	this.koloBroj = this.txtKolobroj.getText().trim();
		  	this.redniKoloBroj = NumberUtil.strToIntDef(this.txtRedniKoloBroj.getText().trim(), 0);
		  	this.brojKomada = NumberUtil.strToDoubleDef(this.txtBrojKomada.getText().trim(), 0.0D);
		  	this.duzina = NumberUtil.strToDoubleDef(this.txtDuzina.getText().trim(), 0.0D);
		  	this.precnik = NumberUtil.strToDoubleDef(this.txtPrecnik.getText().trim(), 0.0D);
		  	this.sirina = NumberUtil.strToDoubleDef(this.txtSirina.getText().trim(), 0.0D);
		  	this.debljina = NumberUtil.strToDoubleDef(this.txtDebljina.getText().trim(), 0.0D);
		  }
	  }
}
