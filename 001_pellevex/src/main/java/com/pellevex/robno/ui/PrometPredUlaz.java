package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Entry form for predkalkulacija documents. Its transaction type is fixed to "UP" when the form is
 * built.
 */
public class PrometPredUlaz extends PrometFrame implements ActionListener {
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Fields with an initializer are set again after the superclass constructor finishes. Anything
	 * super() writes into them through overridden methods is replaced by these defaults.
	 */
	private int sifras = 0;
	private String vrstaSkladista = "";
	private boolean sklaMaloprodaja = false;
	private boolean sklaProsjecno = false;
	private int prs = 0;
	private boolean prenosnoMaloprodaja = false;
	private String vrprom = "";
	private String jci = "";
	private String stari_jci = "";
	private String stari_pdv_dod = "";
	private String kompenzacija = "";
	private String stara_kompenzacija = "";
	private int sklaid = 0;
	private int veznoid = 0;
	private int predracid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	private boolean komision = true;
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
	 * This initializer runs after super() returns, so it takes whatever value pozadina has at that
	 * moment.
	 */
	private Color bojaSkladista = pozadina;
	private double akciza;
	private double taksa;
	private double trosmal;
	private double iznred;
	private double trosmal1;
	private double iznred1;
	private double nabcen;
	private double nabavniIznos;
	private String poreskaTarifa = "";
	private double pdv;
	private String ozn2;
	private double izpdv;
	private double stari_iznrabat;
	private double stari_iznmald;
	private double ulpdv;
	private double ulpdvtros;
	private String komt_entitet;
	private boolean komt_pdv;
	private String svojstvo_kupca = "";
	private boolean oznakciza;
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
	private double kompak = 0;
	private double ukalkmarza = 0;
	private double zapremina = 0;
	private double pom_akciza = 0;
	private double pom_taksa = 0;
	private String vrsta_skla = "";
	private String vrsta_skla_prs = "";
	private String pdv_dod = "";
	double pom_nabavnaCena;
	double pom_malcen;
	double prenosna_nabavna_cena;
	double zalihe;
	double zalihe_prenosnog;
	double lager;
	private double faktcenr;
	private double iznfaktr;
	private String opis = "";
	private String stari_opis = "";
	boolean drugiKonstruktor = false;
	boolean opcija_pu_nabcen_mm = false;
	String barkod = "";
	private String oznakaArtikla = "";
	private int kuf = 0;
	private String serija = "";
	private Date rok_trajanja;
	private boolean nivelacijaOdobrena = false;
	private boolean knjizenjeOdobreno = false;
	private JTextField txtSifras;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtJci;
	private JTextField txtOdnos;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtDpor;
	private JTextField txtValuta;
	private JTextField txtBrojDana;
	private JTextField txtRacun;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtKomtPdv;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtZemlja;
	private JTextField txtUskladjenost;
	private JTextField txtKompenzacija;
	private JTextField txtKuf;
	private JTextField txtRbr;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranUkMarza;
	private JTextField txtSifranAkcija;
	private JTextField txtSifranKompak;
	private JTextField txtZalihe;
	private JTextField txtKol;
	private JTextField txtFaktcen;
	private JTextField txtIznFakt;
	private JTextField txtRabat;
	private JTextField txtIznRabat;
	private JTextField txtRazcen;
	private JTextField txtIznRazd;
	private JTextField txtMalcen;
	private JTextField txtIznmald;
	private JTextField txtOzn2;
	private JTextField txtTrosmal;
	private JTextField txtIznred;
	private JTextField txtTrosmal1;
	private JTextField txtIznred1;
	private JTextField txtAkciza;
	private JTextField txtTaksa;

	private JTextField txtOpis;

	private JTextField txtFaktcenr;
	private JTextField txtIznfaktr;

	private JTextField txtNabcen;
	private JTextField txtIznd;
	private JTextField txtPorezProcenat;
	private JTextField txtPorezIznos;


	private JTextField txtCijenaDrugogSkladista;
	private double cijenaDrugogSkladista = 0;

	private JTextField txtSaldoIznfakt;
	private JTextField txtSaldoIznrab;
	private JTextField txtSaldo;
	private JTextField txtSaldoIznred;
	private JTextField txtSaldoUlPDV;
	private JTextField txtSaldoIznrazd;
	private JTextField txtSaldoIznmald;

	private JTextField txtSerijskiBroj;

	private JTextField txtRokTrajanja;

	private JTextField txtSvojstvoKupca;

	private FocusAdapter pratilacFokusa;

	CursorTableModel kursorZaListu, kursorZaNivelaciju;

	private JLabel lblTrosak,lblTrosakIznos,lblTrosak1,lblTrosakIznos1, lblCijenaDrugogSkladista, lblSvojstvo, lblSvojstvoPrazno;
	private JButton btnDeleteDok;

	boolean opcija_putnik = false;
	private int putnik = 0, stari_putnik;
	private int godina = 0;
	private boolean fab_broj = false;
	private boolean opcija_trigma = false;
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;

	public PrometPredUlaz(Application app) {
		super(app,300);
		setTitle("Unos predkalkulacije");
		// Nothing in this class assigns txtVrprom before this read, so it has to be set while
		// super() runs. That value survives only because the field has no initializer. An
		// initializer such as "= null" would run after super() returns and wipe it out.
		txtVrprom.setText("UP");

		kursorZaListu = new CursorTableModel();
		kursorZaNivelaciju = new CursorTableModel();

		// The year is copied once from the static field. A later change to
		// Procedure.godina_preduzeca is not seen by this frame.
		godina = Procedure.godina_preduzeca;
		// Only kursorZaListu is bound to the table here. kursorZaNivelaciju is created but not
		// attached to any table in this constructor.
		tblSpisak.setModel(kursorZaListu);

		// All options are read once, here. An option changed while the form is open has no effect
		// until the form is created again.
		opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		// the option counts only when its value is 2012
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA)?(int)Opcija.vrednostDouble(Opcija.TRIGEMA)==2012:false;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		
		// pack() makes the window displayable, which Swing focus requests generally need, so it
		// stays ahead of setFocusTo.
		pack();
		
		SwingUtil.setFocusTo(txtSifras, true);
	}

}
