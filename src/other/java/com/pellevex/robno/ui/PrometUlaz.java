/*
 * Sets up a data-entry window titled "Unos prometa" on top of PrometFrame. Both constructors give
 * the superclass layout figures that depend on whether the DODATAKPOPREDUZECU option equals 1320,
 * show "UL" in txtVrprom, bind a new CursorTableModel to the inherited tblSpisak table, and cache
 * a set of Opcija flags in fields, then pack the window and move focus. The second constructor
 * also takes a year, sifras, vrprom, prs and dok. It writes them into both fields and text fields,
 * and for vrprom "PU" it reads the matching skla row to fill prsid, veznoprsid and, under the
 * TRIGEMA 2012 setting, komision. The value fields, many paired with stari_ counterparts, start
 * from their declared defaults.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The shown constructors assign only godina, sifras, vrprom, prs, dok, prsid, veznoprsid,
 * komision, drugiKonstruktor, kursorZaListu and the option flags read from Opcija, so every other
 * field keeps its initializer (0, 0.0, false, "" or null) after construction.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {
	
	private int sifras = 0;
	private String vrstaSkladista = "";
	private boolean sklaMaloprodaja = false;
	private boolean sklaProsjecno = false;
	private String vrsta_skla = "";
	
	private String vrsta_skla_prs = "";
	
	private int prs = 0;
	private String vrstaPrenosnog = "";
	private boolean prenosnoMaloprodaja = false;
	
	/**
	 * Only the second constructor assigns vrprom; after the first constructor it stays "" even
	 * though txtVrprom shows "UL".
	 */
	private String vrprom = "";
	private String jci = "";
	private String stari_jci = "";
	
	private String pdv_dod = "";
	private String stari_pdv_dod = "";
	private String zemlja = "";
	private boolean uskladjenost = true;
	
	private String kompenzacija = "";
	private String stara_kompenzacija = "";
	
	/**
	 * All four ids start at 0; in the shown code only prsid and veznoprsid get values, from the
	 * skla lookup done for "PU".
	 */
	private int sklaid = 0;
	private int veznoid = 0;
	private int prsid = 0;
	private int veznoprsid = 0;
	
	private int prometid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	
	/**
	 * Starts true and changes only in the second constructor, when vrprom is "PU" and
	 * opcija_trigma is on; there an empty skla result turns it false and a found row supplies its
	 * KOMISION column.
	 */
	private boolean komision = true;
	
	private double trosak;
	private double stari_trosak;
	private double odnos;
	
	private int dok = 0;
	private Date dpo;
	private Date dpor;
	private Date valuta;
	private String racun;
	private int sifrak;
	private Date stari_dpo;
	private Date stari_dpor;
	private Date stari_valuta;
	private String stari_racun;
	private int stari_sifrak;
	private String stari_zemlja;
	private boolean stari_usklanjenost = false;
	
	private int rbr;
	private int sifran;
	private String bar;
	private double kol;
	private double faktcen;
	private double iznfakt;
	private double rabat;
	private double iznrabat;
	private double razcen;
	private double iznrazd;
	private double malcen;
	private double iznmald;
	/**
	 * Starts from the static pozadina colour referenced through this class name.
	 */
	private Color bojaSkladista = PrometUlaz.pozadina;
	private double akciza;
	private double taksa;
	private double trosmal;
	private double iznred;
	private double trosmal1;
	private double iznred1;
	private double nabcen;
	private double nabavniIznos;
	private double pom_nabavniIznos;

	private String poreskaTarifa = "";
	private double pdv;
	private String ozn2;
	private double izpdv;
	private double stari_iznrabat;
	private double stari_iznmald;
	private double ulpdv;
	private double ulpdvtros;
	
	/**
	 * Twenty numbered quantities, matched by index with vel1..vel20 below and with the
	 * txtKol1..txtKol20 and txtVel1..txtVel20 fields; each starts at zero.
	 */
	private double kol1 = 0.0;
	private double kol2 = 0.0;
	private double kol3 = 0.0;
	private double kol4 = 0.0;
	private double kol5 = 0.0;
	private double kol6 = 0.0;
	private double kol7 = 0.0;
	private double kol8 = 0.0;
	private double kol9 = 0.0;
	private double kol10 = 0.0;
	private double kol11 = 0.0;
	private double kol12 = 0.0;
	private double kol13 = 0.0;
	private double kol14 = 0.0;
	private double kol15 = 0.0;
	private double kol16 = 0.0;
	private double kol17 = 0.0;
	private double kol18 = 0.0;
	private double kol19 = 0.0;
	private double kol20 = 0.0;

	private String vel1 = "";
	private String vel2 = "";
	private String vel3 = "";
	private String vel4 = "";
	private String vel5 = "";
	private String vel6 = "";
	private String vel7 = "";
	private String vel8 = "";
	private String vel9 = "";
	private String vel10 = "";
	private String vel11 = "";
	private String vel12 = "";
	private String vel13 = "";
	private String vel14 = "";
	private String vel15 = "";
	private String vel16 = "";
	private String vel17 = "";
	private String vel18 = "";
	private String vel19 = "";
	private String vel20 = "";
	
	private String komt_entitet;
	private boolean komt_pdv;
	private String svojstvo_kupca = "";
	private String staro_svojstvo_kupca = "";
	private boolean oznakciza;
	private double izpdvPrs;
	double pom_iznrazd;
	double pom_razcen;
	
	private double sum_iznrabatw1;
	private double sum_iznrazdw1;
	private double sum_akcizaw1;
	private double sum_taksaw1;
	private double sum_iznfaktw1;
	private double sum_iznredw1;
	private double sum_iznred1w1;
	private double sum_iznmaldw1;
	
	private String nomenNaziv = "";
	private String jm = "";
	private double kompak = 0.0;
	private double ukalkmarza = 0.0;
	private double zapremina = 0.0;
	private double pom_akciza = 0.0;
	private double pom_taksa = 0.0;
	
	double pom_nabavnaCena;
	double pom_malcen;
	double prenosna_nabavna_cena;
	double zalihe;
	double zalihe_prenosnog;
	double lager;
	
	private double faktcenr;
	private double iznfaktr;
	
	private String serija = "";
	private java.util.Date rok_trajanja;
	
	private String opis = "";
	private String stari_opis = "";
	
	boolean drugiKonstruktor = false;
	boolean opcija_pu_nabcen_mm = false;
	private JCheckBox checkProizvod;
	String barkod = "";
	private String oznakaArtikla = "";
	private int sklaid1 = 0;
	
	private int velicina = 0;
	
	private int kuf = 0;
	
	private String koloBroj = "";
	private int redniKoloBroj = 0; 
	private String kvalitet = "";
	private double brojKomada = 0.0;
	private double duzina = 0.0;
	private double precnik = 0.0;
	private double sirina = 0.0;
	private double debljina = 0.0;
	//opcija za trupce
	public static boolean opcija_trupci = false;
	boolean trupac = false;
	boolean daska = false;
	private boolean bio2 = false;
	//nivelacija 
	private boolean nivelacijaKalkulacije = false;
	
	private JLabel lblKolobroj, lblBrojKomada, lblDuzina, lblPrecnik, lblSirina, lblDebljina;
	private JPanel rowTrupci = new JPanel();
	
	private JTextField txtKolobroj, txtRedniKoloBroj, txtKvalitet, txtBrojKomada,txtDuzina, txtPrecnik, 
							txtSirina, txtDebljina;
	
	int ulazniKoloBroj, izlazniKoloBroj;
	
	private JTextField txtSifras, txtPdv_dod, txtPdv_dodNatpis, txtSifrasNatpis, txtSifrasVrsta;
	private JTextField txtVrprom, txtVrpromNatpis, txtPrs, txtPrsNatpis, txtPrsVrsta, txtJci;
	private JTextField txtTrosak, txtOdnos, txtDok;
	private JTextField txtDpo, txtDpor, txtValuta;
	private JTextField txtBrojDana;
	private JTextField txtRacun, txtSifrak, txtSifrakNatpis;
	private JTextField txtKomtPdv, txtPutnik, txtPutnikNatpis, txtZemlja, txtUskladjenost, txtKompenzacija;
	private JTextField txtOrgNaziv;
	private JTextField txtKuf;
	
	private JTextField txtRbr, txtBar, txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifranUkMarza, 
								txtSifranAkcija, txtSifranKompak, txtZalihe,txtZalihePrs;
	private JTextField txtKol, txtKol1, txtKol2, txtKol3, txtKol4, txtKol5, txtKol6, txtKol7, txtKol8, txtKol9, txtKol10; 
	private JTextField txtKol11, txtKol12, txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20;
	private JTextField txtVel1, txtVel2, txtVel3, txtVel4, txtVel5, txtVel6, txtVel7, txtVel8, txtVel9, txtVel10; 
	private JTextField txtVel11, txtVel12, txtVel13, txtVel14, txtVel15, txtVel16, txtVel17, txtVel18, txtVel19, txtVel20;
	private JTextField txtFaktcen, txtIznFakt, txtRabat, txtIznRabat, txtRazcen, txtIznRazd, txtMalcen, txtIznmald;
	private JTextField txtOzn2;
	private JTextField txtTrosmal, txtIznred;
	private JTextField txtTrosmal1, txtIznred1;
	private JTextField txtAkciza, txtTaksa;
	private JTextField txtOpis;
	private JTextField txtFaktcenr, txtIznfaktr;
	private JTextField txtNabcen,txtIznd;

	private JTextField txtPorezProcenat, txtPorezIznos;
	
	private JTextField txtCijenaDrugogSkladista;
	private double cijenaDrugogSkladista = 0.0;
	
	private JTextField txtSaldoIznfakt, txtSaldoIznrab, txtSaldo, txtSaldoIznred; 
	private JTextField txtSaldoUlPDV, txtSaldoIznrazd, txtSaldoIznmald;
	private JTextField txtSerijskiBroj, txtRokTrajanja;
	private JTextField txtSvojstvoKupca;
	
	private FocusAdapter pratilacFokusa;
	/**
	 * Each constructor creates kursorZaListu and sets it on tblSpisak; kursorZaListuExport is not
	 * assigned in the shown code and stays null.
	 */
	CursorTableModel kursorZaListu, kursorZaListuExport;
	
	private JLabel lblTrosak, lblTrosakIznos, lblTrosak1, lblTrosakIznos1, lblCijenaDrugogSkladista, lblPrs, lblSvojstvo, lblSvojstvoPrazno;
	
	private static final long serialVersionUID = -4255821557716224068L;

    private JButton btnDeleteDok;
    
	boolean opcija_putnik = false;
	private int putnik = 0;
	private int stari_putnik;
	private int godina = 0;
	private boolean fab_broj = false;
	private boolean nafta = false;
	private boolean opcija_velicina = false;
	private boolean opcija_trigma = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;
	private boolean opcijaCijenaSvaSkladista = false;
	private boolean opcija_dragstes = false;
	
	/**
	 * The option is read once per argument. With value 1320 the superclass gets (aApp, 300, 2,
	 * 0.34, 1.00, 0.86); any other value gives (aApp, 300, 0, 1.00, 1.00, 1.00).
	 */
	public PrometUlaz(Application aApp) {
		// poseban raspored prozora za dodatak 1320
		super(aApp,300,Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?2:0,Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?0.34:1.00,1.00,Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?0.86:1.00);
		
		this.setTitle("Unos prometa");
		
		// Both constructors start the vrprom field at "UL"; the second one then replaces it with
		// its own argument.
		this.txtVrprom.setText("UL");
		
		kursorZaListu = new CursorTableModel();
		tblSpisak.setModel(kursorZaListu);
		
		// This constructor takes the year from the static Procedure.godina_preduzeca, whereas the
		// second constructor uses its aGodina argument.
		godina = Procedure.godina_preduzeca;
		
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// opcija_trupci is static, so each new frame repeats this assignment and the value is
		// shared by every instance of the class.
		opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		nafta = Opcija.ukljuceno(Opcija.NAFTA);			
		// True only when TRIGEMA is on and its numeric value, truncated to int, is 2012. A value
		// of 2012.9 still gives true and 2011.9 gives false; with the option off, the value is
		// never read.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)?(int) Opcija.vrednostDouble(Opcija.TRIGEMA)==2012:false;
		// opcija za prikaz cijene u svima skladistima...
		opcijaCijenaSvaSkladista= Opcija.ukljuceno(Opcija.TRIGEMA)?Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1"):false;
		//opcija za obracun i prikaz prosjecne nabavne cijene na 5 decimala
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
	    // True only when DODATAKPOPREDUZECU equals exactly 335.
	    opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) ==335;
	    
		// Prints the PRENOS_PO_NABAVNIM_ISTA_SKLADISTA flag to the program's console output.
		SystemOut.println("opcija.... "+opcija_pu_nabcen_mm);
		// pack sizes the window to its components' preferred sizes once the initial texts are in
		// place, and only then is focus moved to txtSifras.
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		
	}
	
	/**
	 * Opens the frame with a preset key. The arguments are stored and shown before the options are
	 * read, and opcija_trigma is set before the final "PU" block that reads prs and tests that
	 * flag.
	 */
	public PrometUlaz(Application aApp, int aSifras, int aGodina, String aVrprom, int aPrs, int aDok) {
		super(aApp,300,Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?2:0,Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?0.34:1.00,1.00,Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320?0.86:1.00);
		this.setTitle("Unos prometa");
		
		this.txtVrprom.setText("UL");
		
		kursorZaListu = new CursorTableModel();
		tblSpisak.setModel(kursorZaListu);
		
		// Marks frames built through this constructor; the first constructor leaves the flag
		// false.
		drugiKonstruktor = true;
		
		
		godina = aGodina;
		sifras = aSifras;
		vrprom = aVrprom;
		prs = aPrs;
		dok = aDok;
		
		drugiKonstruktor = true;
		
		// The int values are shown through string concatenation, so sifras 12 becomes "12";
		// aVrprom is shown as given and overwrites the earlier "UL".
		txtSifras.setText(""+sifras);
		txtVrprom.setText(vrprom);
		txtPrs.setText(""+prs);
		txtDok.setText(""+dok);

		
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		nafta = Opcija.ukljuceno(Opcija.NAFTA);	
		
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)?(int) Opcija.vrednostDouble(Opcija.TRIGEMA)==2012:false;
		// opcija za prikaz cijene u svima skladistima...
		opcijaCijenaSvaSkladista= Opcija.ukljuceno(Opcija.TRIGEMA)?Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1"):false;
		//opcija za obracun i prikaz prosjecne nabavne cijene na 5 decimala
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
 	    opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) ==335;
	    
		pack();
		SwingUtil.setFocusTo(this.txtSifras, true);
		SwingUtil.setFocusTo(this.txtVrprom, true);
		
		prs = aPrs;
		txtPrs.setText(""+prs);
		SystemOut.println("*******prs***"+prs);
		
		prs = aPrs;
		txtPrs.setText(""+prs);
		txtDok.setText(""+dok);
		
		// The comparison ignores case, so "pu" also triggers the lookup; a null aVrprom throws
		// NullPointerException here.
		if (vrprom.equalsIgnoreCase("PU")) {
			// The two conditions limit the skla read to the row whose SIFRAP equals
			// Procedure.sifra_preduzeca and whose SIFRA equals prs.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			CursorTableModel rs = readTab("skla");
			// With no matching row both ids become 0; otherwise they come from the row's ID and
			// VEZNOID columns.
			prsid = rs.isEmpty()?0:rs.getIntAtCol("ID");
			veznoprsid = rs.isEmpty()?0:rs.getIntAtCol("VEZNOID");
			// With this flag off, komision keeps its true default even when no skla row is found.
			if (opcija_trigma)
				komision = rs.isEmpty()?false:rs.getBoolEunAtCol("KOMISION").booleanValue();
		}		
		
		// The last focus request in this constructor, after those for txtSifras and txtVrprom, is
		// for txtDpo.
		SwingUtil.setFocusTo(this.txtDpo, true);
		
	}
	
}
