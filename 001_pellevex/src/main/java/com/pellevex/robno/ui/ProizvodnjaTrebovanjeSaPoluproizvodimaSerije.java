package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/*
 * Production requisition screen that works with semi-finished products and series.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaSerije extends PrometFrame {
	
  /**
   * Binds three parameters in this order: SIFRAP, PROIZVODID, FAZAID.
   */
  private String SQL_LISTA="SELECT S.KOl AS 'Kol',F.SIFRA AS 'Faza',PR.SIFRA AS 'Proizvod',S.NOMENID AS 'Nomenid',S.PROIZVODID AS 'Proizvodid',S.FAZAID AS 'Fazaid',S.OPIS FROM sastav AS S LEFT OUTER JOIN faza AS F ON S.FAZAID=F.ID LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID=PR.ID WHERE S.SIFRAP=? AND S.PROIZVODID=? AND S.FAZAID=?";
  /**
   * The GODINA filter is appended only when Opcije.viseGodina is set, so this query binds three
   * parameters (SKLAID, GODINA, BROJ) in that case and two (SKLAID, BROJ) otherwise. The choice is
   * fixed when the instance is created.
   */
  private String SQL_MALALISTA=new StringBuilder("SELECT R.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza', R.SERIJA AS 'Serija',R.ROK_TRAJANJA AS 'Rok',(R.KOL) AS 'Kol',R.CENA AS 'Cijena',R.VREDNOST AS 'Vrijednost',R.PROIZVODID AS 'Proizvodid',R.FAZAID AS 'Fazaid',R.VREDNOST IZND,N.OZNAKA,N.POREZID AS 'Porezid',R.DATUM  FROM radnal AS R LEFT OUTER JOIN faza AS F ON R.FAZAID=F.ID LEFT OUTER JOIN nomen AS N ON R.PROIZVODID=N.ID WHERE R.SKLAID = ? ")
  
  .append(Opcije.viseGodina?" AND R.GODINA=? ":"")
  
  .append(" AND R.BROJ=?")
  .append(" ORDER BY R.RBR").toString();
              
  /**
   * Binds only PROMETID, and rows come back in RBR order.
   */
  private String SQL_SELEKCIJA="SELECT PS.RBR AS 'Rbr',N.SIFRA AS 'Proizvod',N.NAZIV AS 'Naziv',F.SIFRA AS 'Faza',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',PS.KOL AS 'Kol',PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',PS.IZND,N.OZNAKA,PS.POREZID AS 'Porezid'  FROM promets AS PS LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR ";
  /**
   * Each (PS.KOL-PS.KOL) column and the (1-1) KONTROLA columns start at zero for every row with a
   * non-null KOL. This gives the grid numeric columns to fill in later.
   */
  private String SQL_SELEKCIJA1="SELECT PS.RBR AS 'Rbr',S.SIFRA AS 'Skla',N.SIFRA AS 'Artikal',N.NAZIV AS 'Naziv_artikla',PS.SERIJA AS 'Serija',PS.ROK_TRAJANJA AS 'Rok',IFNULL(KS.KONTROLNIBROJ,'') AS KontrolniBr,PR.SIFRA AS 'Proizvod',F.SIFRA AS 'Faza',PS.KOL AS 'Norm_Kolicina',(PS.KOL-PS.KOL) AS 'Razduzenje_Do',PS.KOL AS 'Zalihe_Uk',PS.KOL AS 'ZaliheS',(PS.KOL-PS.KOL) AS 'RazduzenjeS_Do',PS.KOL AS 'Razduzenje',(PS.KOL-PS.KOL) AS 'Ost', PS.MALCEN AS 'Cijena',PS.IZNMALD AS 'Vrijednost',P.DPO AS 'Dpo',P.DOK AS 'Dok',P.BR_NAL AS 'Radnal',N.JM AS 'Jm', "
  		+ "PS.NOMENID AS 'Nomenid',PS.PROIZVODID AS 'Proizvodid',PS.FAZAID AS 'Fazaid',"
  		+ "PS.POREZID AS 'Porezid',S.ID AS 'SKLAID_PRS',S.VRSTA_SKLADISTA AS 'VRSTA_PRS',"
  		+ "(1-1)KONTROLA1,(1-1)KONTROLA2 "
  		+ " FROM promets AS PS LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID LEFT OUTER JOIN kontrola_serije AS KS ON PS.NOMENID = KS.NOMENID AND PS.SERIJA = KS.SERIJA LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID LEFT OUTER JOIN nomen AS PR ON PS.PROIZVODID=PR.ID LEFT OUTER JOIN faza AS F ON PS.FAZAID=F.ID WHERE PS.PROMETID=? ORDER BY PS.RBR";
    
  private String SQL_BRISANJE="SELECT RBR AS 'Rbr' FROM promets  WHERE promets.PROMETID = ?";
  
  private int godina=0;
  private int prometid=0,prometidDonja=0,prometidDonjaPP=0,sifras=0,sklaid=0,prs=0,prsid=0,prs_pp=0,prsid_pp=0,vrprom=0,dok=0,radnal=0,rbr_zbir_treb=0;
  private int proizvod=0,proizvodid=0, proizvod_aid=0,fazaid=0,faza=0,porezid=0;
  private Date dpo = null;
  private String proizvodNaziv="",oznakaArtikla="",fazaNatpis="";
  private String serijaP="";
  private Date rok_trajanjaP=null;
  private double kol=0,cijena=0,vred=0;
  private String vrsta_skla="";
  private boolean postoji=false;
  
  //velicina 1 je za grid 1 (zbir_treb)
  private double saldoVrijednost=0,saldoKolicina=0;
  /**
   * These totals are kept apart from saldoVrijednost and saldoKolicina so the two grids keep
   * separate balances.
   */
  private double saldoVrijednost1=0,saldoKolicina1=0;
  private int rbr=0;      
   
  private int prs_treb_pro=0,prsid_treb_pro=0;
  private String prsTrebProVrsta = "";
  private int sifran=0;
  private String sifranNatpis="";
  private int nomenid=0;
  private String serija="";
  private Date rok_trajanja=null;
  private String kontrolni_broj = "";
  private String jedinicaMjere = ""; 
  private int proizvod_a=0;
  private int faza_a=0,faza_aid=0;
  private String prsVrsta="",prsPPVrsta="";
  private double norKol=0,razduzenje=0,zalihe=0,malcen=0,vrijednost=0;
  private JButton btnKnjizenje;
  private boolean dodajUGrid=false;
  private boolean bioNaRbr=false;
  private double zalihew=0,prodajna_cijena=0;
  
  private int rbrPomSastav = 0,nomen_sifra = 0,nomen_porezid = 0;
  private String nomen_naziv = "",nomen_jm = "";
  private double pom_iznmaldw = 0;
  private boolean pronasaoFazu=false;
  private String var_akcija = "";
  private boolean brisanje=false;
  private boolean brisanje1=false;
  
  private JTextField txtSifras;
  private JTextField txtSifrasNatpis;
  private JTextField txtVrprom;
  private JTextField txtVrpromNatpis;
  private JTextField txtPrs;
  private JTextField txtPrsNatpis;
  private JTextField txtPrsPP;
  private JTextField txtPrsPPNatpis;
  private JTextField txtPrsTrebPro;
  private JTextField txtDok;
  private JTextField txtDpo;
  private JTextField txtRadNal;
  private JTextField txtRbr_zbirtreb;
  private JTextField txtProizvod;
  private JTextField txtFaza;
  private JTextField txtSerijaP;
  private JTextField txtRokTrajanjaP;
  private JTextField txtKol;
  private JTextField txtCijena;
  private JTextField txtVRed;
  private JTextField txtProizvodNatpis;
  private JTextField txtProizvod_aNatpis;
  private JTextField txtFazaNatpis;
  private JTextField txtSaldoKol;
  private JTextField txtSaldoVred;
  private JTextField txtRbr;
  private JTextField txtSifran;
  private JTextField txtSerija;
  private JTextField txtRokTrajanja;
  private JTextField txtKontrolniBroj;
  private JTextField txtProizvod_a;
  private JTextField txtFaza_a;
  private JTextField txtNorKol;
  private JTextField txtZalihe;
  private JTextField txtVredLager;
  private JTextField txtMalcen;
  private JTextField txtIznmald;
  private JTextField txtSifranNatpis;
  private JTextField txtJedinicaMjere;
  private JTextField txtSaldoKol1;
  private JTextField txtSaldoVred1;
  private JButton btnDeleteDok;
  private double procenatIskoristenja=0;
  private JTextField txtProcenatIskoristenja;
  private JLabel lblProcenatIskoristenja;
  private JLabel lblProcenatIskoristenjaPrazno1;
  private JLabel lblProcenatIskoristenjaPrazno;
  private JLabel lblSaldoProcenatIskoristenja;
  private JLabel lblSaldoProcenatIskoristenjaPrazno;
  private JTextField txtSaldoProcIskoristenja;
  private double saldoProcenatIskoristenja;
  
  CursorTableModel zbir_treb,pom_radnal, treb_pro,pom_sastav,pom_malprom;
  private static final long serialVersionUID = -1639047162532093315L;

	public ProizvodnjaTrebovanjeSaPoluproizvodimaSerije(Application aApp) {
  	super(aApp,210);
  	setTitle("UNOS TREBOVANJA PROIZVODNJE");
  	// The year is read once, when the screen is built, and keeps that value if
  	// Procedure.godina_preduzeca changes later.
  	godina=Procedure.godina_preduzeca;
  	
  	
  	lNaziv.setText("~Vr. prom: 1 (G.PROIZVOD IZ SIROVINA), 2 (SIROVINE IZ SIROVINA), 3 (RASTAVNICA)~");
    panelPoljaZaNaslov.add(SwingUtil.createJLabel(""));
    // When Procedure.fw is below 1.1, the title font is one point smaller than the label's current
    // size.
    podesiNaslov(Procedure.fw < 1.1 ? lNaziv.getFont().getSize()-1:lNaziv.getFont().getSize());
    // The names let the two grids be told apart by name at runtime.
    tblSpisak1.setName("Gornja");
    tblSpisak.setName("Donja");
  	// This runs before pack() so the layout is sized with the chosen visibility of the utilisation
  	// fields.
  	iskoristenjeVidljivo();
    pack();
    // Focus is requested only after pack(), once the components are laid out.
    SwingUtil.setFocusTo(txtSifras, true);
    
  }
  
  
}
