package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.DialogStornoRacuna;
import com.pellevex.basetools.ui.IzborKupcaIPlacanjaDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.ui.IzborKomitentaTachKasa;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Touch-screen till frame for table orders. It owns two inner frames: one for entering articles on
 * a table and one for moving order lines to another table. Open orders live in predrac/predracs.
 * Issuing a bill moves them into promet/promets, or into the till tables named by TABELA_KASA and
 * TABELAS_KASA.
 */
public class PrometKasaStoTouch extends ServisFrame {
	private double ukupno = 0;

	private int sklaid = 0;
	private int komtid = 0;

	private Date DatumPovratPdv;

	private int malpromBrDok;
	private int brojStorniranogRacuna = 0;
	private int godina = 0;

	boolean stampaj = false;

	private JTabbedPane karticaNaruceno;
	private JTabbedPane karticaNarucenoStariSto;
	private JTabbedPane karticaNarucenoNoviSto;
	private JTabbedPane karticaProdato;
	private JTabbedPane karticeGrupa;
	private JTabbedPane karticeSala;
	private JTextField txtDok;
	private JTextField txtRbr;
	private JLabelShadow lblSaldo1;
	private JLabelShadow lblKusur;
	private JTextField txtBar;
	private JTextField txtSifranNatpis;
	private JTextField txtKol;
	private JTextField txtRadiFokusa; // da bi obio taj event i kada se ucitava
	// aplikacija prelazi na unos barkoda

	int sifraArtikla = 0;
	private int sto_dokument_stari = 0;
	private int sto_dokument_novi = 0;

	String nomenNaziv = "";
	double kol = 0;
	int nomenid = 0;
	double malcen = 0;
	double nomencen = 0;

	CursorTableModel kursorNaruceno = new CursorTableModel();
	CursorTableModel kursorNarucenoStariSto = new CursorTableModel();
	CursorTableModel kursorProdato = new CursorTableModel();

	Vector<String> kolone = null;

	private JPanel jPanelNaruceno;
	private JPanel jPanelPremjestanjeStaro;
	private JPanel jPanelPremjestanjeNovo;
	private JPanel jPanelProdato;

	private int smjena_kasa = 0;

	private int sifras = 0;
	private String vrsta_skla = "";
	private String naziv_skla = "";
	private String g_r = "G";
	private String predrac_vrprom = "RZ";
	private int dok = 0;
	private int kasa_sat = 0;
	private int kasa_min = 0;

	private Date datum_kasa = null;

	private double velcen = 0.00;
	private double rabvel = 0.00;
	private double iznosrab = 0.00;
	private double pdv = 0.00;
	private double izpdv = 0.00;
	private int prsid = 0;
	private int prometid = 0;
	private int predracid = 0;
	private int porezid = 0;
	private String oznakaArtikla = "";
	private String proizvodSirovina = "";
	private double nabcen = 0.00;
	private double nabiznos = 0.00;
	private double razcen = 0.00;
	private double iznrazd = 0.00;

	boolean fisk_ESIR = false; // ESIR uredjaj
	boolean premjestanjePokrenuto = false;

	Timer timerOdjava;
	boolean opcKasaFiskal = false;
	int korisnik = 0;

	private JCheckBox checkStorno;

	private JCheckBox checkReprezentacija;

	private JCheckBox checkTon;
	private String TABELA = "predrac";
	private String TABELAS = "predracs ";
	private String TABELA_KASA = "";
	private String TABELAS_KASA = "";

	private double ukSaldo = 0.00;

	private int kupac_tip = 0;
	private int kupac_opctip = 0;
	private String kupacid = "";
	private String kupac_opcid = "";
	private String refid = "";
	private String vreme_ref = "";

	private JTextField txtRefID;
	private JTextField txtVreme_ref;

	private ServisFrame prometKasaStoTouchArtikli; // ekran za unos artikala
	private ServisFrame prometKasaStoTouchPremjestanje; // ekran za premjestanje
	// artikala u drugi
	// sto

	private JLabel tempLabel = null; // potrebno zbog osvjezavanja lblSaldoStola
	// kod prtinta iz ekrana artikala
	private JLabel templblSaldoStola = null; // potrebno zbog osvjezavanja
	// lblSaldoStola kod prtinta iz
	// ekrana artikala
	private JLabel tempLabelNovi = null;
	private JLabel templblSaldoStolaNovi = null;

	@SuppressWarnings({ "serial", "unchecked" })
	protected void initComponents() {
		// dogadjaj nezavisan od fokusa
		KeyListener pozoviKorisnika = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F8)
					pozoviIzborKorisnika();
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};
		// dogadjaj za gubitak/dobijanje fokusa
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			// Focus reaches txtRadiFokusa only after txtKol, so this runs once per finished
			// quantity entry. The quantity's sign must match the storno box. Zero, a positive
			// amount under storno, or a negative amount without storno drops the article and
			// returns focus to txtBar without touching the cursors.
			public void focusGained(FocusEvent aEvent) {
				saEkrana();
				if (kol == 0
						|| (checkStorno.isSelected() && kol > 0)
						|| (!checkStorno.isSelected() && kol < 0))
				{
					skloniArtikal();
					SwingUtil.setFocusTo(txtBar, true);
					return;
				}

				SystemOut.println("focusGained --kol---" + kol);

				// The stock check is skipped for articles marked "-" and for articles of type U or
				// P. When provjeriZalihe reports less than kol, neither cursor is filled, but the
				// entry screen is still closed below.
				boolean kontrolaZaliha = true;// ako je opc zal_plus false
				// kontroliza je true
				if (Opcije.zal_plus && !oznakaArtikla.equals("-")
						&& !proizvodSirovina.equalsIgnoreCase("U")
						&& !proizvodSirovina.equalsIgnoreCase("P")
						&& provjeriZalihe(sklaid, nomenid) < kol)// kontrola
					// zaliha
					kontrolaZaliha = false;

				if (!provjeriKursorNaruceno(kol) && kontrolaZaliha) // ne puni
					// kursor ako
					// su manje
					// zalihe od
					// unosene
					// kolicine
					puniKursorNaruceno(kol);
				if (!provjeriKursor(kol) && kontrolaZaliha) // ne puni kursor
					// ako su manje
					// zalihe od
					// unosene
					// kolicine
					puniKursor(kol);
				citajKursor(false);

				// Entry always works against the order tables. A bill sets TABELA to promet until
				// it finishes, so this puts it back.
				TABELA = "predrac";// vraca se na tabelu predrac
				TABELAS = "predracs";
				jPanelNaruceno.repaint();
				jPanelProdato.repaint();

				karticaNaruceno.repaint();
				karticaProdato.repaint();
				// Red marks a table with an open order. Green (38, 202, 87) marks an empty one, as
				// used elsewhere in this class.
				tempLabel.setForeground(new Color(238, 32, 42));

				skloniArtikal();// ekran za unos artikala se uvijek sklanja po
				// upisu artikla sa txtBar-a
				SwingUtil.setFocusTo(txtBar, true);
				super.focusGained(aEvent);
			}

			public void focusLost(FocusEvent aEvent) {
				super.focusLost(aEvent);
			}
		};
		//
		// artikli
		//
		{
			//
			txtBar = SwingUtil.createSelectAllTextField(70, true, 17, 11, 4, Color.black, Color.white);
			txtBar.setDocument(new StringDocument(16));
			txtBar.addFocusListener(new ProveraUnosaListener(this));
			txtBar.addKeyListener(pozoviKorisnika);
			//
			txtSifranNatpis = SwingUtil.createReadOnlyTextField(145, 16, 10, 2, Color.black, pozadina);
			//
			txtKol = SwingUtil.createSelectAllTextField(70, true, 17, 11, 4, Color.black, Color.white);
			txtKol.setDocument(new NumberDocument(18, 3));
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
			txtKol.addFocusListener(new ProveraUnosaListener(this));
			txtKol.addKeyListener(pozoviKorisnika);
			//
			txtRadiFokusa = SwingUtil.createSelectAllTextField(1, true, pozadina);
			txtRadiFokusa.setBackground(pozadina);
			txtRadiFokusa.setBorder(new LineBorder(pozadina));
			txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
			txtRadiFokusa.addFocusListener(pratilacFokusa);
			// Tab from the quantity field lands on the one-pixel txtRadiFokusa, which fires
			// pratilacFokusa and stores the line.
			txtKol.setNextFocusableComponent(txtRadiFokusa);
			//
			//
			txtRefID = SwingUtil.createSelectAllTextField((Dodatak.majstor_za_pivo() && Procedure.w < 1300) ? 90 : 105,
					true, 17, 11, 2, Color.black, Color.white);
			txtRefID.setDocument(new StringDocument(50));
			txtRefID.addFocusListener(new ProveraUnosaListener(this));
			txtRefID.addKeyListener(pozoviKorisnika);
			//
			txtVreme_ref = SwingUtil.createSelectAllTextField((Dodatak.majstor_za_pivo() && Procedure.w < 1300) ? 90
					: 105, true, 17, 11, 2, Color.black, Color.white);
			txtVreme_ref.setDocument(new StringDocument(50));
			txtVreme_ref.addFocusListener(new ProveraUnosaListener(this));
			txtVreme_ref.addKeyListener(pozoviKorisnika);
		}
		//
		karticeSala = new JTabbedPane();
		//
		karticeGrupa = new JTabbedPane();
		karticeGrupa.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		int sirinaSlike = (int) Math.round(136 * Procedure.fw);
		// Integer arithmetic: at fw = 1, sirinaSlike is 136 and 94 * 136 / 215 = 59 after
		// truncation. Math.round on an int changes nothing.
		int visinaSlike = Math.round(94 * sirinaSlike / 215);
		double faktorVisineSlike = visinaSlike + 0.00;
		// 59 is the image height at fw = 1, so this factor is 1.0 there and scales the label
		// insets with the image.
		faktorVisineSlike = (faktorVisineSlike / 59);
		Dimension tblKarticaGrupe = karticeGrupa.getPreferredSize();
		// The group tabs take the screen height minus 225 and the saldo image height. The two
		// order panels below split that same height in half.
		karticeGrupa.setPreferredSize(new Dimension(Math.max((int) Math.round(Procedure.fw * 720), tblKarticaGrupe.width), Math.round(Procedure.h - 225 - visinaSlike)));
		SystemOut.println("karticeGrupa----H---" + ((int) (Procedure.fh * 480)));
		SystemOut.println("karticeGrupa----H---" + ((int) Math.round(Procedure.fh * 480)));
		//
		karticaNaruceno = new JTabbedPane();
		karticaNaruceno.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		karticaProdato = new JTabbedPane();
		karticaProdato.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		karticaNarucenoStariSto = new JTabbedPane();
		karticaNarucenoStariSto.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		//
		karticaNarucenoNoviSto = new JTabbedPane();
		karticaNarucenoNoviSto.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});

		checkStorno = SwingUtil.createJCheckBox("Storno");
		checkStorno.addActionListener(this);
		checkStorno.setActionCommand("storno");

		checkReprezentacija = SwingUtil.createJCheckBox("Repr.");
		checkReprezentacija.addActionListener(this);
		checkReprezentacija.setActionCommand("repr");

		txtRbr = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), 0, Color.black, Color.white);
		txtDok = SwingUtil.createReadOnlyTextField(120, 36, (int) (15 * Procedure.fw), 0, Color.black, Color.white);
		txtDok.setPreferredSize(new Dimension(Math.max((int) (75 * Procedure.fw), txtDok.getWidth()), (int) (55 * Procedure.fh)));

		checkTon = SwingUtil.createJCheckBox("Ton", true,
				ImageCache.getIconScaled("osnova/SoundOn.png", 17, 17, true),
				ImageCache.getIconScaled("osnova/SoundMute.png", 17, 17, true));

		karticeSala.setUI(new BasicTabbedPaneUI() {
			protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
			}
		});
		karticeSala.setBackground(new Color(184, 227, 255));
		karticeSala.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));
		karticeGrupa.setBackground(new Color(184, 227, 255));
		karticeGrupa.setFont(new Font("SansSerif", Font.BOLD, (int) (15 * Procedure.fw)));

		lblKusur = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(86, 155, 250), 1, new Color(70, 70, 70),
				(int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true, (int) Math.round(4 * faktorVisineSlike), ImageCache
				.getIconScaled("osnova/narudzba_saldo.png", sirinaSlike, visinaSlike, false));
		lblSaldo1 = SwingUtil.createJLabelShadow("", (int) Math.round(34 * Procedure.fw), new Color(243, 0, 0), 1, new Color(70, 70, 70),
				(int) Math.round(40 * Procedure.fw), true, (int) Math.round(3 * Procedure.fw), true, (int) Math.round(4 * faktorVisineSlike), ImageCache
				.getIconScaled("osnova/ukupno_saldo.png", sirinaSlike, visinaSlike, false));

		SystemOut.println("lblSaldo1---h---" + Math.round(4 * Procedure.fw));
		SystemOut.println("lblSaldo1---f---" + ((int) Math.round(35 * Procedure.fw)));
		SystemOut.println("lblSaldo1---f---" + ((int) (35 * Procedure.fw)));

		// frejm za unos artikala
		prometKasaStoTouchArtikli = new ServisFrame(application) {

			private static final long serialVersionUID = 1L;

			@Override
			public void saEkrana() {
			}

			public void naEkran() {
			}

			public boolean citanje() {
				return false;
			}

			// Writes the order for table dok. It makes sure the predrac header exists, then
			// appends every nonzero line of kursorNaruceno to TABELAS. It returns the result of
			// the last line insert, or false on the first failure.
			@Override
			public boolean upis() {
				boolean result = false;
				// An empty order writes nothing, not even a header.
				if (kursorNaruceno.getRowCount() == 0)
					return result;
				// For users with ovlascenje 3 under ZABRANJENO_BRISANJE, a negative quantity
				// blocks the whole write. Only the first cursor row is tested.
				if ((Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3 && kursorNaruceno.getDoubleAtCol(0, "KOL") < 0))
					return result;

				Date vreme = new Date();
				kasa_sat = vreme.getHours();
				kasa_min = vreme.getMinutes();

				// upis u tabelu predrac
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				// DPO falls back to 01.01.0001 when the till date is missing. DPOR and VALUTA are
				// written with datum_kasa as it is.
				dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
				dodajUpis("DPOR", datum_kasa);
				dodajUpis("VALUTA", datum_kasa);
				dodajUpis("KOMTID", 0);
				dodajUpis("KASA_SAT", kasa_sat);
				dodajUpis("KASA_MIN", kasa_min);
				dodajUpis("SMJENA", smjena_kasa);
				dodajUpis("G_R", g_r);
				result = insertTab(TABELA);
				if (!result)
					return false;
				// citanje predrac iz baze i definisanje predracid
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				CursorTableModel rs = findCol(TABELA, "ID");
				result = !rs.isEmpty();
				if (!result)
					return false;
				predracid = result ? rs.getIntAtCol("ID") : 0;
				int rbr = 0;

				// upis u tabelu predracs
				for (int i = (kursorNaruceno.getRowCount() - 1); i >= 0; i--) {
					sifraArtikla = kursorNaruceno.getIntAtCol(i, "SIFRA");
					nomenNaziv = kursorNaruceno.getStringAtCol(i, "NAZIV");
					kol = kursorNaruceno.getDoubleAtCol(i, "KOL");
					malcen = kursorNaruceno.getDoubleAtCol(i, "MALCEN");
					korisnik = kursorNaruceno.getIntAtCol(i, "KORISNIK");

					// ukupno uses the price held in the cursor row. malcen is replaced further
					// down by the price from Procedure.cenaNomen. IZNMALD uses that new price,
					// while IZPDV, IZNRAZD and RAZCEN rest on ukupno.
					ukupno = kol * malcen;

					if (kol == 0) {
						continue;
					}

					// na osnovu nomenid dobijam porezid i pdv
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraArtikla);
					rs = readTab("nomen");
					nomenid = rs.getIntAtCol("ID");
					porezid = rs.getIntAtCol("POREZID");
					dodajUslov("ID", porezid);
					rs = readTab("porez");
					pdv = rs.getDoubleAtCol("PROCENAT");

					// uzimanje slobodnog rbr
					String sqlSlobodanBroj = "SELECT (COALESCE(MAX(RBR),0)+1) AS RBR FROM "
							+ TABELAS + " WHERE " + (TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID") + "=?  ";
					ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
					paramsSlobBroj.add(predracid);
					CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
					rbr = (ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("RBR"));
					// Zero means the query returned nothing. Lines already inserted in earlier
					// iterations stay written.
					if (rbr == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Neispravan redni broj!");
						SwingUtil.setFocusTo(txtBar);
						return false;
					}
					// ako cijena sadrzi PDV onda se izracunava
					// iz ukupne
					if (Procedure.pred_pdv) {
						// Retail (M) and bill (Q) prices include VAT, so the tax is taken out of
						// the gross. Example: ukupno 120 at 20 % gives 120 * 20 / 120 = 20. Other
						// storage types add VAT on the net after discount: 100 at 20 % gives 20.
						if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) // ako
							// je
							// sklad
							// za
							// maloprodaju
							// ili za
							// racune
							izpdv = NumberUtil.round((ukupno * pdv) / (100 + pdv), 4);
						else
							izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
					} else {
						izpdv = 0.00;
						pdv = 0.00;
					}

					Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
					nabcen = Procedure.pom_nabavna_cena;
					// Prices are kept to 2 decimals for a fiscal till and 3 otherwise.
					malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);

					// Representation lines are priced at purchase price plus VAT. Example: nabavna
					// 10.00 at 17 % gives 11.70. nomencen keeps the regular sale price for the
					// NOMENCEN column.
					if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected()) {
						malcen = NumberUtil.round(Procedure.pom_nabavna_cena + ((Procedure.pom_nabavna_cena * pdv) / 100), opcKasaFiskal ? 2 : 3);
						nomencen = Procedure.pom_prodajna_cena;
					}

					SystemOut.println("99999999999 " + malcen);

					// Without a purchase price, retail assumes zero margin. Example: ukupno 120,
					// izpdv 20, kol 2 gives nabcen 50, nabiznos 100 and iznrazd 0. With nabcen 40
					// the margin is 120 - 80 - 20 = 20, and razcen is 20 * 100 / 120 = 16.67.
					if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
						// maloprodaja, sve se rjesava iz iznosa
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round(((ukupno - izpdv) / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					} else {
						// magacin pa je nabcen ulazna cena
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round((ukupno / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					}

					dodajUslov((TABELA.equalsIgnoreCase("PREDRAC") ? "PREDRACID" : "PROMETID"), predracid);
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kol);
					dodajUpis("VELCEN", velcen);
					dodajUpis("MALCEN", malcen);
					dodajUpis("PDV", pdv);
					dodajUpis("IZPDV", izpdv);
					dodajUpis("RABVEL", rabvel);
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("IZND", nabiznos);
					dodajUpis("NABCEN", nabcen);
					dodajUpis("SIFKOR", korisnik);
					dodajUpis("POREZID", porezid);
					// NOMENCEN is written only while the representation box is ticked. Otherwise
					// the column keeps whatever the database gives it.
					if (checkReprezentacija.isSelected())
						dodajUpis("NOMENCEN", nomencen);

					SystemOut.println("noooommmeeen " + nomencen);
					result = insertTab(TABELAS);
					rbr++;
				}
				return result;
			}

			public boolean brisanje() {
				return false;
			}

			protected void initComponents() {
			}

			protected void layoutComponentsWest(Container aContainer) {
				Dimension size = getPreferredSize();
				// The entry frame covers the full screen width and all but 132 pixels of its
				// height.
				setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));

				JPanel content = createGridPane(1, 1, 0, 0, false);
				content.add(karticeGrupa);
				aContainer.add(content);
			}

			// panelS
			protected void layoutComponentsSouth(Container aContainer) {
				JPanel content = createBorderPane(0, 0, false);
				{
					JPanel contentPolja = createBorderPane(0, 0, false);

					JPanel row = createFlowPane(0, 0);
					{
						row.add(SwingUtil.createJLabel("", 5));
						row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Artikal", txtBar, 4, 10), txtBar, SwingUtil.createJLabel(
								"tab = pretraga", txtBar, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela
								.getBlue(), 95)), 1, 1));

						row.add(SwingUtil.createJLabel("", 5));
						row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Količina", txtKol, 4, 10), txtKol, SwingUtil.createJLabel(
								"enter = snimi", txtKol, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela
								.getBlue(), 95)), 1, 1));
						row.add(txtRadiFokusa);

						SwingUtil.addBevelBorder(row);
					}

					JPanel row1 = createFlowPane(0, 0);
					{
						PelleVex.setPelleVexTraversal(row1, false);

						row1.add(row);
						row1.add(SwingUtil.createJLabel("", 3));

						// Row widths are scaled by fw but never drop below the group tabs'
						// preferred width.
						row.setPreferredSize(new Dimension(Math.max((int) Math.round(Procedure.fw * 160), tblKarticaGrupe.width), visinaSlike));
					}
					contentPolja.add(row1, BorderLayout.WEST);

					// polja za referentni broj i vrijeme (ESIR)
					if (fisk_ESIR) {
						row = createFlowPane(0, 0);
						{
							row.add(SwingUtil.createJLabel("", 5));
							row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Referentni broj", txtRefID, 4, 10), txtRefID, SwingUtil
									.createJLabel("tab = pretraga", txtRefID, 10, new Color(bojaLabela.getRed(), bojaLabela.getGreen(), bojaLabela
									.getBlue(), 95)), 1, 1));
							row.add(SwingUtil.createJLabel("", 5));
							row.add(SwingUtil.createGridPaneRows(SwingUtil.createJLabel("Referentno " + Nazivi.vrijeme(true), txtVreme_ref, 4, 10),
									txtVreme_ref, SwingUtil.createJLabel("enter = snimi", txtVreme_ref, 10, new Color(bojaLabela.getRed(), bojaLabela
									.getGreen(), bojaLabela.getBlue(), 95)), 1, 1));
							SwingUtil.addBevelBorder(row);
						}

						row1 = createFlowPane(0, 0);
						{
							PelleVex.setPelleVexTraversal(row1, false);
							row1.add(row);
							row1.add(SwingUtil.createJLabel("", 3));

							row
							.setPreferredSize(new Dimension(Math
									.max((int) Math
											.round(Procedure.fw
													* ((Dodatak
															.majstor_za_pivo() && Procedure.w < 1300) ? 210
															: 230)),
															tblKarticaGrupe.width), visinaSlike));
						}
						contentPolja.add(row1, BorderLayout.CENTER);
					}

					content.add(contentPolja, BorderLayout.WEST);
					// end of row

					row = createFlowPane(0, (int) Math.round(Procedure.fh * 7));
					{
						row.add(SwingUtil.createJLabel("", 1));
						row.add(createButton(new IzvStampaPodatakaAction(this, "Narudžba", "narudzba", ImageCache
								.getIconScaled("osnova/narudzba_dugme.png", 28, 28, true), "narudžba"), false));

						if (fisk_ESIR) {
							row.add(createButton(new IzvStampaPodatakaAction(this, "Račun", "racunE", ImageCache
									.getIconScaled("osnova/gotovina_dugme.png", 28, 28, true), "račun"), false));
						} else {

							row.add(createButton(new IzvStampaPodatakaAction(this, "Gotovina", "racunG", ImageCache
									.getIconScaled("osnova/gotovina_dugme.png", 28, 28, true), "račun gotovina"), false));

							row.add(createButton(new IzvStampaPodatakaAction(this, "Žirala", "racunZ", ImageCache
									.getIconScaled("osnova/zirala_dugme.png", 28, 28, true), "račun žirala"), false));

							row.add(createButton(new IzvStampaPodatakaAction(this, "Kartica", "racunK", ImageCache
									.getIconScaled("osnova/kartica_dugme.png", 28, 28, true), "račun kartica"), false));
						}
						row.add(SwingUtil.createJLabel("", 1));
						row.add(checkStorno);
						row.add(SwingUtil.createJLabel("", 1));

						if (Dodatak.majstor_za_pivo()) {
							row.add(SwingUtil.createJLabel("", 1));
							row.add(checkReprezentacija);
							row.add(SwingUtil.createJLabel("", 1));
						}

						row.add(checkTon);
						// Width depends on how many payment buttons were added above: one bill
						// button under ESIR, three otherwise.
						row
						.setPreferredSize(new Dimension(Math
								.max((int) Math
										.round(Procedure.fw
												* (fisk_ESIR ? ((Dodatak
														.majstor_za_pivo() && Procedure.w < 1300) ? 350
														: 330)
														: 560)),
																tblKarticaGrupe.width), visinaSlike));

						SwingUtil.addBevelBorder(row);
					}
					content.add(row, BorderLayout.CENTER);
					// end of row

					row = createFlowPane(0, 0);
					{
						row.add(SwingUtil.createJLabel("", 3));
						row.add(lblKusur);
						row.add(SwingUtil.createJLabel("", 3));
						row.add(lblSaldo1);
					}
					content.add(row, BorderLayout.EAST);
					// end of row
				}

				aContainer.add(content);
			}

			protected void layoutComponentsNorth(Container aContainer) {
			}

			protected void layoutComponentsEast(Container aContainer) {

				jPanelNaruceno = new JPanel();
				jPanelNaruceno.setBackground(new Color(184, 227, 255));
				karticaNaruceno.addTab("Stavke narudžbe", SwingUtil.wrapInScrollPane(jPanelNaruceno, true, false));
				// Each order panel gets half of the height left to the group tabs, so the two
				// stack in that space.
				karticaNaruceno.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaNaruceno.getWidth()), Math.round(Procedure.h
						- 225 - visinaSlike)
						/ 2));
				karticaNaruceno.setBackground(new Color(184, 227, 255));
				karticaNaruceno.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaNaruceno.setVerifyInputWhenFocusTarget(false);

				jPanelProdato = createGridPane(0, 1, 0, 0, true);
				jPanelProdato.setBackground(new Color(184, 227, 255));
				karticaProdato.addTab("Ukupno za sto", SwingUtil.wrapInScrollPane(jPanelProdato, true, false));
				karticaProdato.setPreferredSize(new Dimension(Math.max((int) (280 * Procedure.fw), karticaProdato.getWidth()), Math.round(Procedure.h
						- 225 - visinaSlike)
						/ 2));
				karticaProdato.setBackground(new Color(184, 227, 255));
				karticaProdato.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaProdato.setVerifyInputWhenFocusTarget(false);

				JPanel grid = createGridPane(2, 1, 0, 0, false);
				grid.add(karticaNaruceno);
				grid.add(karticaProdato);

				aContainer.add(grid);
			}

			// The logout timer is held while this frame is active. onClose restarts it only for
			// kor_ovlascenje1 == 6.
			public void onActivate() {
				SystemOut.println("onActivate-" + "aaaaaa");
				timerOdjava.stop();
				karticeGrupa.setSelectedIndex(0);
				SwingUtil.setFocusTo(txtBar, true);
				lNaziv.setText("SMJENA: " + smjena_kasa + " - " + Util.formatDate(datum_kasa) + "     Skladište: " + sifras + " - " + naziv_skla
						+ "     Sto: " + dok);
				super.onActivate();
			}

			public void onClose() {
				SystemOut.println("onClose-" + "kursorNaruceno.isEmpty()---" + "aaaaaa" + kursorNaruceno.isEmpty());
				new Thread(new Runnable() {
					@Override
					public void run() {
						skloniArtikal();// sklanja ekran za unos artikla
						// A reference number from an ESIR refund is cleared on close, so it is not
						// carried into the next bill.
						if (fisk_ESIR && refid.length() > 0) {
							txtRefID.setText("");
							txtVreme_ref.setText("");
							refid = "";
							ProveraUnosaListener.odreagujZa(txtVreme_ref);
						}
						application.getDesktop().remove(prometKasaStoTouchArtikli);
						if (Procedure.kor_ovlascenje1 == 6) {
							timerOdjava.start();// ovo je da bi se nastavio
							// timer za odjavu nakon zatvaranja
							// frejma za rad sa artiklom
						}
					}
				}).start();
				super.onClose();
			}

			// The south panel is rebuilt on every show because its contents depend on fisk_ESIR at
			// that moment. The move button is put first in pnlButtons.
			public void onShow() {
				panelS.removeAll();
				layoutComponentsSouth(panelS);
				if (!Dodatak.galax()) {
					pnlButtons
							.add(Opcije.izgled == 1
									? createButton(new IzvStampaPodatakaAction(
											this, "", "premjestanje",
											ImageCache
													.getIcon("osnova/"
															+ Opcija
																	.opis(
																			Opcija.BOJA_POZADINE,
																			"tema1")
															+ "/btn_stolovi_premjestanje.png"),
											Nazivi.premještanje(false)
													+ " narudžbe"), ImageCache
											.getIcon("osnova/"
													+ Opcija
															.opis(
																	Opcija.BOJA_POZADINE,
																	"tema1")
													+ "/btn_stolovi_premjestanje_over.png")) :

												createButton(new IzvStampaPodatakaAction(this,
														Nazivi.premještanje(false),
														"premjestanje")), 0);
				}
				super.onShow();
			}

			@Override
			@SuppressWarnings({ "deprecation" })
			public void printPressed(Component aControl, String aName, String aReport) {

				// Compares the label's exact text, so it stops only when the total reads exactly
				// "Ukupno: 0.0".
				if (lblSaldo1.getText().equals("Ukupno: 0.0")) {
					SwingUtil.prikaziNeispravanUnos(this, "Niste odabrali artikal/račun!");
					return;
				}
				// With zal_plus, every ordered line must be covered by stock before a bill or an
				// order is accepted. Stock is KOLUL - KOLIZ - KOLREZ. A missing lager row counts
				// as no stock, and products marked P are exempt.
				if (Opcije.zal_plus && (aReport.contains("racun") || aReport.equalsIgnoreCase("narudzba"))) {
					for (int j = 0; j < kursorNaruceno.getRowCount(); j++) {

						CursorTableModel rs = null;
						int nomenID = 0;
						String oznaka = "";
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", kursorNaruceno.getIntAtCol(j, "SIFRA"));
						rs = readTab("nomen");
						if (!rs.isEmpty()) {
							nomenID = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
							oznaka = !rs.isEmpty() ? rs.getStringAtCol("PROIZVOD") : "";
						}
						// stanje lagera
						ArrayList<Object> paramslager = new ArrayList<Object>();
						paramslager.add(sklaid);
						paramslager.add(nomenID);
						String SQL_LIST = "SELECT COALESCE(KOLUL-KOLIZ-KOLREZ,0.00) ZALIHE FROM lager WHERE SKLAID=? AND NOMENID=?";
						CursorTableModel pom_karticaLager = DataCollector.vratiKursorZa(SQL_LIST, paramslager);

						// provjera zalihe
						if (!oznaka.equalsIgnoreCase("P")
								&& (pom_karticaLager.isEmpty() || (kursorNaruceno.getDoubleAtCol(j, "KOL") > pom_karticaLager
								.getDoubleAtCol("ZALIHE")))) {
							SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljne zalihe na artiklu "
									+ kursorNaruceno.getIntAtCol(j, "SIFRA") + " " + kursorNaruceno.getStringAtCol(j, "NAZIV") + "\nZalihe artikla: "
									+ (pom_karticaLager.isEmpty() ? "0.00" : pom_karticaLager.getDoubleAtCol("ZALIHE")) + "\nNaručeno: "
									+ kursorNaruceno.getDoubleAtCol(j, "KOL"));
							return;
						}
					}
				}

				// A move is refused while the frame may not close or the table saldo is negative.
				// premjestanjePokrenuto tells the closing code to open the move screen.
				if (aReport.equalsIgnoreCase("premjestanje")) {
					if (!getCanClose() || ukSaldo < 0)
						return;
					premjestanjePokrenuto = true;
					dispose();
				} else if (aReport.contains("racun")) {

					if (!fisk_ESIR && checkStorno.isSelected()) {
						DialogStornoRacuna usd = new DialogStornoRacuna(application.getMainFrame());
						if (!usd.execute())
							return;
						brojStorniranogRacuna = usd.izabranoSkladiste();
					}

					// racunZ (giro) becomes document type IZ with a customer. Every other bill
					// becomes GR.
					String vrprom = aReport.equalsIgnoreCase("racunZ") ? "IZ" : "GR";

					double fiskGotovina = 0.00, fiskVirman = 0.00, fiskCek = 0.00, fiskKartica = 0.00, fiskVaucer = 0.00, fiskInstant = 0.00, fiskDrugoPlacanje = 0.00, kusur = 0.00;
					int sifraKomitenta = 0;

					if (fisk_ESIR) {
						// The dialog gets the amount as a positive number plus a flag that a
						// negative saldo means a refund.
						IzborKupcaIPlacanjaDialog id = new IzborKupcaIPlacanjaDialog(application.getMainFrame(), Math.abs(ukSaldo), ukSaldo < 0);
						if (!id.execute()) {
							SwingUtil.setFocusTo(txtBar, true);
							return;
						}

						stampaj = true;
						// Dialog slots: 1 cash, 2 card, 3 other, 4 cheque, 5 transfer, 6 voucher,
						// 7 instant, 8 change.
						fiskGotovina = id.izabraniIznosi(1);
						fiskKartica = id.izabraniIznosi(2);
						fiskDrugoPlacanje = id.izabraniIznosi(3);
						fiskCek = id.izabraniIznosi(4);
						fiskVirman = id.izabraniIznosi(5);
						fiskVaucer = id.izabraniIznosi(6);
						fiskInstant = id.izabraniIznosi(7);
						kusur = id.izabraniIznosi(8);
						kupacid = id.kupacid();
						kupac_opcid = id.kupac_opcid();
						kupac_tip = id.kupac_tip();
						kupac_opctip = id.kupac_opctip();
						sifraKomitenta = id.izabraniKomitent();
						// Any transfer amount turns an ESIR bill into an IZ document.
						vrprom = ((fiskVirman != 0) ? "IZ" : "GR");
						lblKusur.setText(NumberUtil.formatNumber(kusur, "######0.00######"));
					} else {// ako je virman fokus na dijalogu za komitente
						if (aReport.equalsIgnoreCase("racunZ")) {
							sifraKomitenta = 0;

							ArrayList<Object> paramsF = new ArrayList<Object>();
							paramsF.add(new Integer(sklaid));
							if (Opcije.viseGodina)
								paramsF.add(godina);
							paramsF.add(vrprom);
							paramsF.add(new Integer(0));

							int brpdv_p = 0;
							if (aReport.equalsIgnoreCase("racunZ")) {
								IzborKomitentaTachKasa idk = new IzborKomitentaTachKasa(
										application.getMainFrame(), sifras, naziv_skla, vrsta_skla, g_r,
										brpdv_p, DatumPovratPdv, malpromBrDok, 0, ukSaldo, paramsF,
										application);
								if (!idk.execute()) {
									SwingUtil.setFocusTo(txtBar, true);
									// Every way out of the bill before the document is written
									// puts TABELA, TABELAS and g_r back to the order state.
									TABELA = "predrac";
									TABELAS = "predracs ";
									g_r = "R";
									return;
								}
								sifraKomitenta = idk.izabraniKomitent();
								if (brpdv_p != idk.izabraniRacuni(3))
									brpdv_p = idk.izabraniRacuni(3);
							}
						}
					}

					// IZ documents need a customer whatever the payment path.
					if ((vrprom).equals("IZ") && (sifraKomitenta == 0)) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
						SwingUtil.setFocusTo(txtBar, true);
						TABELA = "predrac";
						TABELAS = "predracs ";
						g_r = "R";
						return;
					}

					// nalazenje id komittenta

					if (sifraKomitenta != 0) {
						// Customers are filtered by company only when Opcije.komtpred is on.
						if (Opcije.komtpred)
							dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
						dodajUslov("SIFRA", sifraKomitenta);
						CursorTableModel rs = findCol("komt", "ID");
						boolean result = !rs.isEmpty();
						komtid = result ? rs.getIntAtCol("ID") : 0;
						if (komtid == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
							SwingUtil.setFocusTo(txtBar, true);
							TABELA = "predrac";
							TABELAS = "predracs ";
							g_r = "R";
							return;
						}
					}

					// The open order is saved first, so lines still on screen are included in the
					// bill read below.
					upis();

					if (!unosIspravanDo(txtRbr)) {
						return;
					}

					// citanje dokumenta stola iz tabele predrac
					CursorTableModel rs = null;
					int prometidNovi = 0;
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", predrac_vrprom);
					dodajUslov("DOK", dok);
					// The table's order is read with PRSID 0, not with the prsid used when saving
					// it.
					dodajUslov("PRSID", 0);
					rs = readTab("predrac");
					prometid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
					//
					if (rs.isEmpty()) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji dokument za račun! Pozovite sto pa tek onda pokrenite knjiženje!");
						SwingUtil.setFocusTo(txtBar, true);
					} else {
						g_r = vrprom.equals("IZ") ? "R" : "G";
						// Picks the smallest DOK + 1 that is neither used in the target table nor
						// reserved in kontrola by another computer. With no documents it gives 1.
						// Example: existing 1, 2, 3 and 5 give 4. Only numbers one above an
						// existing one are candidates, so with existing 2 and 3 the result is 4,
						// not 1.
						String sqlSlobodanBroj = "SELECT IF(MIN(T.DOK+1) IS NULL, 1, MIN(T.DOK+1)) AS DOK "
								+ " FROM (SELECT DOK FROM " + ((vrprom).equals("IZ") ? "promet" : TABELA_KASA)
								+ " WHERE 1=1  AND SKLAID=? AND VRPROM=? AND PRSID=? "
								+ "UNION "
								+ "SELECT DOK FROM kontrola WHERE 1=1 AND SKLAID=? AND VRPROM=? AND PRSID=? AND SIFKOR<>?)T "
								+ "WHERE (DOK+1) NOT IN (SELECT DOK FROM " + ((vrprom).equals("IZ") ? "promet" : TABELA_KASA)
								+ " WHERE 1=1  AND SKLAID=?  AND VRPROM=? AND PRSID=?) "
								+ "AND (DOK+1) NOT IN (SELECT DOK FROM kontrola WHERE 1=1 AND SKLAID=?  AND VRPROM=? AND PRSID=? AND SIFKOR<>?) ";
						// Fourteen parameters in placeholder order: 3 for the target table, 4 for
						// kontrola, then the same 3 and 4 again for the NOT IN checks.
						ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						paramsSlobBroj.add(Procedure.computername);
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						// kontrola da neko drugi ne uze vec rezervisanu seriju
						paramsSlobBroj.add(sklaid);
						paramsSlobBroj.add(vrprom);
						paramsSlobBroj.add(prsid);
						paramsSlobBroj.add(Procedure.computername);

						CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
						malpromBrDok = ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("DOK");
						if (malpromBrDok == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Neispravan broj dokumenta!");
							SwingUtil.setFocusTo(txtBar);
							return;
						}

						dodajUslov("SKLAID", sklaid);
						dodajUslov("VRPROM", vrprom);
						dodajUslov("DOK", malpromBrDok);
						dodajUslov("PRSID", 0);
						// A document with that number already in the target table stops the bill.
						// The user is told to pick another table.
						rs = readTab(vrprom.equals("IZ") ? "promet" : TABELA_KASA);
						if (rs.isEmpty()) {

							Date vreme = new Date();

							kasa_sat = vreme.getHours();
							kasa_min = vreme.getMinutes();

							// iz predraca ide u promet
							ArrayList<Object> params = new ArrayList<Object>();
							params.add(sklaid);
							if (Opcije.viseGodina)
								params.add(godina);
							params.add(predrac_vrprom);
							params.add(dok);
							params.add(0);

							String round_sum = (opcKasaFiskal ? "2" : "3");
							// Lines are grouped by article code, so repeated entries become one
							// bill line at the average price. Example: 2 at 1.50 and 1 at 1.50
							// give KOL 3, IZNMALD 4.50, MALCEN 1.50. For retail without rabat_cena
							// the discount is taken out of the price.
							String sqlMalcen = "M".equalsIgnoreCase(vrsta_skla) ? (!Opcije.rabat_cena ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),"
									+ round_sum + ")MALCEN"
									: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN")
									: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL)," + round_sum + ")MALCEN";

							String SQL = "SELECT P.ID AS PREDRACID, PS.RBR,N.NAZIV,N.PROIZVOD,N.OPISN,N.ID AS NOMENID,SUM(PS.KOL)KOL,SUM(PS.IZNOSRAB)IZNOSRAB,"
									+ sqlMalcen
									+ ", P.VRPROM,P.DOK,"
									+ " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(P.SKLAID)SIFRAS,(N.SIFRA)SIFRAN,"
									+ (Dodatak.majstor_za_pivo() ? "PS.NOMENCEN," : "")
									+ " sum(PS.IZNRAZD)IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,SUM(PS.IZNMALD)IZNMALD,SUM(PS.IZPDV)IZPDV,PS.PDV,PS.AKCIZA,PS.SERIJA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO "
									+ " FROM predrac AS P"
									+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
									+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
									+ " WHERE P.SKLAID=? "
									+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
									+ "  AND P.VRPROM=? AND"
									+ " P.DOK=? AND P.PRSID=? group BY N.SIFRA ";

							CursorTableModel tm = DataCollector.vratiKursorZa(SQL, params);

							for (int i = 0; i < tm.getRowCount(); i++) {
								// The header is written only with the first line, so an order with
								// no lines creates no document and leaves prometid 0.
								if (prometidNovi == 0) {
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina)
										dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", vrprom);
									dodajUslov("DOK", malpromBrDok);
									dodajUslov("PRSID", 0);

									dodajUpis("DPO", datum_kasa);
									dodajUpis("DPOR", datum_kasa);
									dodajUpis("VALUTA", datum_kasa);
									dodajUpis("KOMTID", komtid);
									dodajUpis("RACUN", tm.getStringAtCol(i, "RACUN"));
									dodajUpis("KASA_SAT", kasa_sat);
									dodajUpis("KASA_MIN", kasa_min);
									dodajUpis("SMJENA", smjena_kasa);
									dodajUpis("G_R", g_r);
									dodajUpis("STO", dok);
									if (aReport.equalsIgnoreCase("racunK"))
										dodajUpis("KARTICA", "K");
									if (fisk_ESIR) {
										dodajUpis("KUPACID", kupacid);
										dodajUpis("KUPAC_OPCID", kupac_opcid);
										dodajUpis("KUPAC_TIP", kupac_tip);
										dodajUpis("KUPAC_OPCTIP", kupac_opctip);
										dodajUpis("REFID", refid);
										dodajUpis("VREME_REF", vreme_ref);
									}
									boolean result = insertTab((vrprom).equals("IZ") ? "promet" : TABELA_KASA);
									if (!result)
										return;
									// citanje ID-a upisanog zaglavlja
									dodajUslov("SKLAID", sklaid);
									if (Opcije.viseGodina)
										dodajUslov("GODINA", godina);
									dodajUslov("VRPROM", vrprom);
									dodajUslov("DOK", malpromBrDok);
									dodajUslov("PRSID", 0);
									rs = readTab(vrprom.equals("IZ") ? "promet" : TABELA_KASA);
									result = !rs.isEmpty();
									if (!result)
										return;

									prometidNovi = result ? rs.getIntAtCol("ID") : 0;
								}
								dodajUslov("PROMETID", prometidNovi);
								dodajUslov("RBR", (i + 1));

								dodajUpis("NOMENID", tm.getIntAtCol(i, "NOMENID"));
								dodajUpis("SERIJA", tm.getStringAtCol(i, "SERIJA"));
								dodajUpis("KOL", tm.getDoubleAtCol(i, "KOL"));
								// The purchase price and amount also fill the invoice columns
								// FAKTCEN and IZNFAKT.
								dodajUpis("FAKTCEN", tm.getDoubleAtCol(i, "NABCEN"));
								dodajUpis("IZNFAKT", tm.getDoubleAtCol(i, "IZND"));
								dodajUpis("RABVEL", tm.getDoubleAtCol(i, "RABVEL"));
								dodajUpis("IZNOSRAB", tm.getDoubleAtCol(i, "IZNOSRAB"));
								dodajUpis("RAZCEN", tm.getDoubleAtCol(i, "RAZCEN"));
								dodajUpis("IZNRAZD", tm.getDoubleAtCol(i, "IZNRAZD"));
								dodajUpis("MALCEN", tm.getDoubleAtCol(i, "MALCEN"));
								dodajUpis("IZNMALD", tm.getDoubleAtCol(i, "IZNMALD"));
								dodajUpis("NABCEN", tm.getDoubleAtCol(i, "NABCEN"));
								dodajUpis("IZND", tm.getDoubleAtCol(i, "IZND"));
								dodajUpis("POREZID", tm.getIntAtCol(i, "POREZID"));
								dodajUpis("PDV", tm.getDoubleAtCol(i, "PDV"));
								dodajUpis("IZPDV", tm.getDoubleAtCol(i, "IZPDV"));
								dodajUpis("AKC_RABAT", tm.getDoubleAtCol(i, "AKC_RABAT"));
								dodajUpis("REDRABAT", tm.getDoubleAtCol(i, "REDRABAT"));
								dodajUpis("SIFKOR", Procedure.sifra_korisnika);

								if (Dodatak.majstor_za_pivo() && checkReprezentacija.isSelected())
									dodajUpis("NOMENCEN", tm.getDoubleAtCol(i, "NOMENCEN"));

								boolean result = insertTab((vrprom).equals("IZ") ? "promets" : TABELAS_KASA);
								if (result) {
									// Called once for every line written.
									stampaPosNefiskalna(false, false);

									// The order lines of this article are first written with
									// SIFKOR set to Procedure.kor_javna, then deleted. Both steps
									// use PREDRACID and NOMENID, so every line of the article
									// goes, in step with the grouping above.
									dodajUslov("PREDRACID", prometid);
									dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
									dodajUpis("SIFKOR", Procedure.kor_javna);

									insertTab("predracs");

									dodajUslov("PREDRACID", prometid);
									dodajUslov("NOMENID", tm.getIntAtCol(i, "NOMENID"));
									deleteTab("predracs");
								}
							}

							// prometid held the predrac ID for the deletes above and holds the new
							// document's ID only from here on.
							prometid = prometidNovi;
							TABELA = "promet";
							TABELAS = "promets ";
							// R for giro, K for card, G for cash. The fiscal query below picks
							// promet for R and the till tables otherwise.
							g_r = vrprom.equals("IZ") ? "R" : (aReport.equalsIgnoreCase("racunK") ? "K" : "G");
							if (fisk_ESIR) {
								int brojRacuna = malpromBrDok, brojRacunaFisk = 1;

								// With SUMIRANJE_ARTIKALA the fiscal bill is grouped by article.
								// Otherwise it lists the stored lines in RBR order.
								boolean sumiraj_artikle = Opcija.ukljuceno(Opcija.SUMIRANJE_ARTIKALA);

								String select = sumiraj_artikle ? (("M".equalsIgnoreCase(vrsta_skla)) ? "SUM(PS.KOL)KOL,"
										+ ((!Opcije.rabat_cena) ? "ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)MALCEN"
												: "ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN")
												+ ",SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB"
												: "SUM(PS.KOL)KOL,ROUND(SUM(PS.IZNMALD)/SUM(PS.KOL),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM(PS.IZNOSRAB)/1,2)) IZNOSRAB")
												: (("M".equalsIgnoreCase(vrsta_skla)) ? "PS.KOL,"
														+ ((!Opcije.rabat_cena) ? "ROUND(IF(PS.IZNOSRAB<>0,(PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,PS.MALCEN),2)MALCEN,"
																: "ROUND(PS.MALCEN,2)MALCEN,")
																+ "PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB"
																: "PS.KOL,PS.MALCEN,PS.IZNMALD,(ROUND(PS.IZNOSRAB/1,2)) IZNOSRAB");
								String order_group = sumiraj_artikle ? " group BY N.SIFRA " : " order BY PS.RBR ";

								params = new ArrayList<Object>();
								params.add(new Integer(prometid));

								select += (",P.KUPACID,P.KUPAC_TIP,P.KUPAC_OPCID,P.KUPAC_OPCTIP,P.REFID,P.VREME_REF");

								String sql =
									"SELECT S.SIFRA SIFRAS,P.VRPROM,S.SIFRA PRS,P.DOK,PS.RBR,PS.PROMETID,N.BAR_KOD,N.SIFRA SIFRAN,K.SIFRA SIFRAK,P.DPO,"
										+ select
										+ ",P.VALUTA,"
										+ "PS.RABVEL,POR.SIFRA  SIFPOR,"
										+ "PS.SIFKOR,P.DPOR, (ROUND(PS.IZPDV/1,2)) IZPDV,PS.PDV,(N.NAZIV) ARTIKAL,N.JM,N.KATBROJ,"
										+ "(K.NAZIV)NAZIV_KOMT,K.ADRESA,K.TEL,K.IDENTBROJ,K.ZIRORAC,P.KOMTID ,K.OPIS1,(ME.NAZIV)MESTO,P.OPIS, "
										+ "P.RACUN,N.KOMPAK,N.TEZINA,N.ZAPREMINA,PS.AKCIZA,PO.NAZIV ISTOVAR,K.PUTNIK,PS.AKC_RABAT,PO.NAZIV NAZIV_POS,K.ENTITET,D.NAZIV DRZAVA,PS.NOMENID ID"
										+ " FROM " + (g_r.equalsIgnoreCase("R") ? "promet" : TABELA_KASA) + " as P "
										+ " LEFT OUTER JOIN " + (g_r.equalsIgnoreCase("R") ? "promets" : TABELAS_KASA)
										+ " AS PS ON P.ID = PS.PROMETID"
										+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
										+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
										+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID=P.POSLOVNAID"
										+ " LEFT OUTER JOIN porez AS POR ON POR.ID=PS.POREZID"
										+ " LEFT OUTER JOIN mesto AS ME on K.MESTO = ME.SIFRA "
										+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
										+ " LEFT OUTER JOIN drzava AS D ON ME.DRZAVA=D.SIFRA"
										+ " where P.ID = ? " + order_group;

								SystemOut.println("fisk_ESIR88----->" + fisk_ESIR);
								CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
								if (data.getRowCount() > 0 && stampaj) {
									// Cash sent to the device is net of change when cash exceeds
									// it. Example: 50.00 paid with 6.80 change sends 43.20. A
									// failure returns here after the document has been written and
									// the order lines deleted.
									if (!Procedure.naESIR(
											ukSaldo,
											data,
											brojRacuna,
											brojRacunaFisk,
											fiskGotovina > kusur ? (fiskGotovina - kusur)
													: fiskGotovina, fiskVirman, fiskCek,
													fiskKartica, fiskVaucer, fiskInstant,
													fiskDrugoPlacanje, sifras, params,
													"M".equalsIgnoreCase(vrsta_skla), sklaid, true))

									{
										SwingUtil.prikaziObavjestenje(this,
												"Nemate vezu sa fiskalnim štampačem...");
										SwingUtil.setFocusTo(txtBar, true);
										return;
									}

									dodajUslov("PROMETID", prometid);

									// Only cash, transfer, cheque and card are stored here. Cash
									// is stored net of change.
									dodajUpis("GOTOVINA", fiskGotovina - kusur);
									dodajUpis("VIRMAN", fiskVirman);
									dodajUpis("CEK", fiskCek);
									dodajUpis("KARTICA", fiskKartica);

									insertTab("nacin_placanja");

									SystemOut.println("Efisk_ESIR88----->" + fisk_ESIR);
								}
							} else {
								stampaFisklane(prometid, g_r, brojStorniranogRacuna);
							}

							// Back to the order state for the next table. The cursors, panels and
							// table total label are cleared.
							prometid = 0;
							TABELA = "predrac";
							TABELAS = "predracs ";
							g_r = "R";
							ciscenjeKursoraNaruceno();
							ciscenjeKursoraProdato();
							ciscenjePanelaNaruceno();
							ciscenjePanelaProdato();
							tempLabel.setForeground((kursorProdato.getRowCount() == 0) ? (new Color(38, 202, 87)) : (new Color(238, 32, 42)));
							tempLabel.repaint();
							templblSaldoStola.setText("");
							templblSaldoStola.repaint();
							skloniArtikal();

							dispose();
							// vraca fokus na kartice sala
							SwingUtil.setFocusTo(karticeSala, true);

							checkStorno.setSelected(false);
							txtRefID.setText("");
							txtVreme_ref.setText("");

							if (Dodatak.majstor_za_pivo())
								checkReprezentacija.setSelected(false);
						} else {
							SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi sto !");
							SwingUtil.setFocusTo(txtBar, true);
						}
					}
				} else if (aReport.equalsIgnoreCase("narudzba")) {
					// An ESIR till cannot order negative quantities. Returns go through a refund
					// bill.
					if (fisk_ESIR && checkStorno.isSelected()) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Ne može se naručivati storno! \n" + "Potrebno je izdati refundaciju računa!");
						SwingUtil.setFocusTo(txtBar, true);
						return;
					}

					SystemOut.println("kursorNaruceno.getRowCount() " + kursorNaruceno.getRowCount());

					Date vreme = new Date();

					kasa_sat = vreme.getHours();
					kasa_min = vreme.getMinutes();

					TABELA = "predrac";
					TABELAS = "predracs";
					upis();

					SystemOut.println("kursorNaruceno " + kursorNaruceno.getRowCount());
					SystemOut.println("kursorProdato " + kursorProdato.getRowCount());
					tempLabel.setForeground((kursorProdato.getRowCount() == 0) ? (new Color(38, 202, 87))
							: (new Color(238, 32, 42)));
					tempLabel.repaint();
					stampaPosNefiskalna(false, true); // stampa narudzbe
					ciscenjeKursoraNaruceno();
					ciscenjeKursoraProdato();
					ciscenjePanelaNaruceno();
					ciscenjePanelaProdato();
					skloniArtikal();

					dispose();
					// vraca fokus na kartice sala
					SwingUtil.setFocusTo(karticeSala, true);
				}

				// Stock may have changed, so the article cards are rebuilt after every print
				// action when zal_plus is on.
				if (Opcije.zal_plus) {
					kreirajDijalogArtikala();
					SystemOut.println("Ponovo ucitavam kartice false!");
				}
				super.printPressed(aControl, aName, aReport);
			}
		};

		//
		// premjestanje
		//
		prometKasaStoTouchPremjestanje = new ServisFrame(application) {

			private static final long serialVersionUID = -41435521031022128L;

			protected void initComponents() {
			}

			protected void layoutComponentsWest(Container aContainer) {
			}

			protected void layoutComponentsNorth(Container aContainer) {
			}

			protected void layoutComponentsEast(Container aContainer) {
			}

			protected void layoutComponentsSouth(Container aContainer) {
				Dimension size = getPreferredSize();
				setPreferredSize(new Dimension(Math.max(Procedure.w - 0, size.width), Math.max(Procedure.h - 132, size.height)));

				jPanelPremjestanjeStaro = new JPanel();
				jPanelPremjestanjeStaro.setBackground(new Color(184, 227, 255));
				karticaNarucenoStariSto.addTab("Narudžba stari sto", SwingUtil.wrapInScrollPane(jPanelPremjestanjeStaro, true, false));
				karticaNarucenoStariSto.setPreferredSize(new Dimension(Math.max((int) (500 * Procedure.fw), karticaNarucenoStariSto.getWidth()), Math
						.round(Procedure.h - 190 - visinaSlike)));
				karticaNarucenoStariSto.setBackground(new Color(184, 227, 255));
				karticaNarucenoStariSto.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaNarucenoStariSto.setVerifyInputWhenFocusTarget(false);

				jPanelPremjestanjeNovo = createGridPane(0, 1, 0, 0, true);
				jPanelPremjestanjeNovo.setBackground(new Color(184, 227, 255));
				karticaNarucenoNoviSto.addTab("Narudžba novi sto", SwingUtil.wrapInScrollPane(jPanelPremjestanjeNovo, true, false));
				karticaNarucenoNoviSto.setPreferredSize(new Dimension(Math.max((int) (500 * Procedure.fw), karticaNarucenoNoviSto.getWidth()), Math
						.round(Procedure.h - 190 - visinaSlike)));
				karticaNarucenoNoviSto.setBackground(new Color(184, 227, 255));
				karticaNarucenoNoviSto.setFont(new Font("SansSerif", Font.BOLD, (int) (12 * Procedure.fw)));
				karticaNarucenoNoviSto.setVerifyInputWhenFocusTarget(false);

				JPanel grid = createGridPane(1, 2, 0, 0, false);
				JPanel borderPane = createBorderPane();
				JPanel row = createFlowPane();
				grid.add(karticaNarucenoStariSto);
				grid.add(karticaNarucenoNoviSto);
				borderPane.add(grid, BorderLayout.NORTH);

				// ikonica za dugmad kolicina
				ImageIcon buttonIcon = ImageCache.getIconScaled("osnova/dugmeKolicina.png", 60, 38, true);

				// dugme "<<"
				{
					JButton btn = SwingUtil.createButton("vrati0", "<<", buttonIcon, this, "vrati;0", new Color(
							0, 0, 0), new Color(184, 227, 255), 9, 0,
					true);
					row.add(btn);
				}
				row.add(SwingUtil.createJLabel("", 433));
				borderPane.add(row, BorderLayout.EAST);

				// fill New Sto
				row = createFlowPane();
				{
					// dugme ">>"
					{
						JButton btn = SwingUtil.createButton("prebaci0", ">>", buttonIcon, this, "prebaci;0",
								new Color(0, 0, 0), new Color(184, 227, 255), 9, 0, true);
						row.add(SwingUtil.createJLabel("", 412));
						row.add(btn);

					}
				}
				borderPane.add(row, BorderLayout.WEST);

				// end of row
				aContainer.add(borderPane);

			}

			public boolean citanje() {
				return false;
			}

			// Moves the ticked lines of table sto_dokument_stari to sto_dokument_novi. It makes
			// sure the new table's header exists, then inserts each line there and deletes it from
			// the old one.
			public boolean upis() {
				// kol here is the field left by the last entry or write, not a cursor row.
				if (Opcija.vrednostInt(Opcija.ZABRANJENO_BRISANJE) == 1 && Procedure.ovlascenje == 3 && kol < 0)
					return false;

				// Writes only while getCanClose() is false.
				if (getCanClose())
					return false;

				boolean result = false;
				if (kursorNarucenoStariSto.getRowCount() == 0)
					return result;

				Date vreme = new Date();
				kasa_sat = vreme.getHours();
				kasa_min = vreme.getMinutes();

				// upis u tabelu predrac
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", sto_dokument_novi);
				dodajUslov("PRSID", prsid);
				dodajUpis("DPO", (datum_kasa == null) ? Util.strToDate("01.01.0001") : datum_kasa);
				dodajUpis("DPOR", datum_kasa);
				dodajUpis("VALUTA", datum_kasa);
				dodajUpis("KOMTID", 0);
				dodajUpis("KASA_SAT", kasa_sat);
				dodajUpis("KASA_MIN", kasa_min);
				dodajUpis("SMJENA", smjena_kasa);
				dodajUpis("G_R", g_r);
				result = insertTab("predrac");
				if (!result) {
					return false;
				}
				// citanje predrac iz baze i definisanje predracid
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", sto_dokument_novi);
				dodajUslov("PRSID", prsid);
				CursorTableModel rs = findCol("predrac", "ID");
				result = !rs.isEmpty();
				if (!result) {
					return false;
				}
				predracid = result ? rs.getIntAtCol("ID") : 0;

				// citanje predrac iz baze i definisanje predracid stari sto
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", predrac_vrprom);
				dodajUslov("DOK", sto_dokument_stari);
				dodajUslov("PRSID", prsid);
				// The old table's header must exist, since its lines are deleted by its ID.
				rs = findCol("predrac", "ID");
				result = !rs.isEmpty();
				if (!result) {
					return false;
				}
				int predracidStari = result ? rs.getIntAtCol("ID") : 0;

				int rbr = 0;
				// upis u tabelu predracs novi sto
				for (int i = (kursorNarucenoStariSto.getRowCount() - 1); i >= 0; i--) {
					// Only lines ticked with PREBACI are moved. Zero quantities are skipped as on
					// entry.
					if (!kursorNarucenoStariSto.getBooleanAtCol(i, "PREBACI"))
						continue;

					sifraArtikla = kursorNarucenoStariSto.getIntAtCol(i, "SIFRA");
					nomenNaziv = kursorNarucenoStariSto.getStringAtCol(i, "NAZIV");
					kol = kursorNarucenoStariSto.getDoubleAtCol(i, "KOL");
					malcen = kursorNarucenoStariSto.getDoubleAtCol(i, "MALCEN");
					korisnik = kursorNarucenoStariSto.getIntAtCol(i, "KORISNIK");

					ukupno = (kol * malcen);

					if (kol == 0) {
						continue;
					}

					// na osnovu nomenid dobijam porezid i pdv
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifraArtikla);
					rs = readTab("nomen");
					nomenid = rs.getIntAtCol("ID");
					porezid = rs.getIntAtCol("POREZID");
					dodajUslov("ID", porezid);
					rs = readTab("porez");
					pdv = rs.getDoubleAtCol("PROCENAT");
					// Line numbers always come from predracs here, whatever TABELA holds.
					String sqlSlobodanBroj = "SELECT (COALESCE(MAX(RBR),0)+1) AS RBR FROM predracs WHERE PREDRACID=?";
					ArrayList<Object> paramsSlobBroj = new ArrayList<Object>();
					paramsSlobBroj.add(predracid);
					CursorTableModel ctSlobBroj = DataCollector.vratiKursorZa(sqlSlobodanBroj, paramsSlobBroj);
					rbr = (ctSlobBroj.isEmpty() ? 0 : ctSlobBroj.getIntAtCol("RBR"));
					if (rbr == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Neispravan redni broj!");
						SwingUtil.setFocusTo(txtBar);
						return false;
					}

					// ako cijena sadrzi PDV onda se izracunava
					// iz ukupne
					if (Procedure.pred_pdv)
						if (("M".equals(vrsta_skla) || "Q".equals(vrsta_skla))) // ako
							// je
							// sklad
							// za
							// maloprodaju
							// ili za
							// racune
							izpdv = NumberUtil.round((ukupno * pdv) / (100 + pdv), 4);
						else
							izpdv = NumberUtil.round(((ukupno - iznosrab) * pdv) / 100, 4);
					else {
						izpdv = 0.00;
						pdv = 0.00;
					}

					Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
					nabcen = Procedure.pom_nabavna_cena;
					malcen = NumberUtil.round(Procedure.pom_prodajna_cena, opcKasaFiskal ? 2 : 3);

					if ("M".equals(vrsta_skla) || "Q".equals(vrsta_skla)) {
						// maloprodaja, sve se rjesava iz iznosa
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round(((ukupno - izpdv) / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos - izpdv), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					} else {
						// magacin pa je nabcen ulazna cena
						if (nabcen == 0) // ako nema nabavne cijene
							nabcen = NumberUtil.round((ukupno / kol), 3);
						nabiznos = NumberUtil.round((nabcen * kol), 2);
						iznrazd = (malcen != 0) ? NumberUtil.round((ukupno - nabiznos), 2) : 0.00;
						razcen = (malcen != 0) ? NumberUtil.round((iznrazd * 100) / ukupno, 2) : 0.00;
					}

					dodajUslov("PREDRACID", predracid);
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kol);
					// OZN2 "N" marks lines that arrived by a move.
					dodajUpis("OZN2", "N");
					dodajUpis("VELCEN", velcen);
					dodajUpis("MALCEN", malcen);
					dodajUpis("PDV", pdv);
					dodajUpis("IZPDV", izpdv);
					dodajUpis("RABVEL", rabvel);
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("IZNMALD", NumberUtil.round(malcen * kol, 2));
					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("IZND", nabiznos);
					dodajUpis("NABCEN", nabcen);
					dodajUpis("SIFKOR", korisnik);
					dodajUpis("POREZID", porezid);
					if (checkReprezentacija.isSelected())
						dodajUpis("NOMENCEN", nomencen);
					result = insertTab("predracs");
					rbr++;
					// The old line is found by the RBR read into the cursor, not by article. It is
					// stamped with kor_javna and then deleted.
					if (result) {
						// brisanje iz predracs starog sto
						dodajUslov("PREDRACID", predracidStari);
						dodajUslov("RBR", kursorNarucenoStariSto.getIntAtCol(i, "RBR"));
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("predracs");
						dodajUslov("PREDRACID", predracidStari);
						dodajUslov("RBR", kursorNarucenoStariSto.getIntAtCol(i, "RBR"));
						result = deleteTab("predracs");
					}
				}

				jPanelPremjestanjeStaro.removeAll();
				jPanelPremjestanjeStaro.repaint();
				jPanelPremjestanjeNovo.removeAll();
				jPanelPremjestanjeNovo.repaint();
				// The main order cursor is reset to empty with the saved column names.
				kursorNaruceno = new CursorTableModel(kolone);
				// Totals are recomputed from the database for both tables. A zero total blanks the
				// label and turns the table green, and any other total turns it red.
				String sql = "SELECT SUM(PS.IZNMALD) IZNOS"
						+ " FROM predrac AS P "
						+ " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " WHERE  P.SKLAID=?  "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? ";

				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);
				params.add(sto_dokument_stari);
				CursorTableModel rs_stavke = DataCollector.vratiKursorZa(sql, params);
				double iznos = !rs_stavke.isEmpty() ? rs_stavke.getDoubleAtCol("IZNOS") : 0.00;
				templblSaldoStola
				.setText((iznos != 0) ? (NumberUtil.formatNumber((NumberUtil.round(iznos, 2)), "######0.00######")).trim()
						: "");
				tempLabel.setForeground((iznos == 0) ? (new Color(38, 202, 87)) : (new Color(238, 32, 42)));

				sql = "SELECT SUM(PS.IZNMALD) IZNOS"
						+ " FROM predrac AS P "
						+ " LEFT OUTER JOIN predracs AS PS ON P.ID = PS.PREDRACID "
						+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
						+ " WHERE  P.SKLAID=?  "
						+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM='RZ' and P.DOK=? ";

				params = new ArrayList<Object>();
				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);
				params.add(sto_dokument_novi);
				rs_stavke = DataCollector.vratiKursorZa(sql, params);
				iznos = !rs_stavke.isEmpty() ? rs_stavke.getDoubleAtCol("IZNOS") : 0.00;
				templblSaldoStolaNovi.setText((iznos != 0) ? (NumberUtil.formatNumber((NumberUtil.round(iznos, 2)), "######0.00######"))
						.trim() : "");

				tempLabelNovi.setForeground((iznos == 0) ? (new Color(38, 202, 87)) : (new Color(238, 32, 42)));
				dispose();
				return result;
			}
			// Commands are "prebaci;N" and "vrati;N". N = 0 applies to every line, otherwise only
			// to the line with RBR N. prebaci ticks PREBACI and vrati clears it.
			public void actionPerformed(ActionEvent e) {
				String akcijaDugmeta = e.getActionCommand();
				if (akcijaDugmeta.startsWith("prebaci") || akcijaDugmeta.startsWith("vrati")) {

					if (checkTon.isSelected())
						Toolkit.getDefaultToolkit().beep();

					// prebacivanje artikala
					// nula je za sve skloniti
					int rbrPrebaci = Integer.valueOf(akcijaDugmeta.replace("prebaci;", "").replace("vrati;", ""));
					for (int i = (kursorNarucenoStariSto.getRowCount() - 1); i >= 0; i--)
						if ((rbrPrebaci == 0) || (kursorNarucenoStariSto.getIntAtCol(i, "RBR") == rbrPrebaci))
							kursorNarucenoStariSto.setValueAt(Boolean.valueOf(akcijaDugmeta
									.startsWith("prebaci")), i, "PREBACI");
					postavljanjePanelaPremjestanje();
				}
			}

			@SuppressWarnings("deprecation")
			public void onShow() {
				pnlButtons.add(createButton(new UpisPodatakaAction(this), ImageCache.getIcon("osnova/"
						+ Opcija.opis(Opcija.BOJA_POZADINE, "tema1") + "/btn_snimi_over.png")), 0);
				super.onShow();
			}

			public void onActivate() {
				timerOdjava.stop();
				lNaziv.setText(Nazivi.Premještanje(false) + " sa stola: " + sto_dokument_stari + " na sto: " + sto_dokument_novi);
				super.onActivate();
			}

			public void onClose() {
				SystemOut.println("onClose-" + "kursorNaruceno.isEmpty()---" + "aaaaaa" + kursorNaruceno.isEmpty());
				// Closing with X clears the flag, so the close does not start the move.
				premjestanjePokrenuto = false; // ako se izadje na znak X kod
				// premjestanja narudzbe
				// setuje se da ne pokrene akciju
				// dispose
				new Thread(new Runnable() {
					@Override
					public void run() {
						application.getDesktop().remove(prometKasaStoTouchPremjestanje);
						if (Procedure.kor_ovlascenje1 == 6) {
							timerOdjava.start();// ovo je da bi se nastavio
							// timer za odjavu nakon zatvaranja
							// frejma za premjestanje
						}
					}
				}).start();
				super.onClose();
			}
		};

		// parametar je inerval timera u ms
		timerOdjava = new Timer(5000, null);
		ActionListener odjavaKorisnika = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// User selection is offered only when neither inner frame is visible. The timer
				// stops after its first tick either way, so it fires once per start.
				if (!prometKasaStoTouchArtikli.isVisible() && !prometKasaStoTouchPremjestanje.isVisible()) {
					pozoviIzborKorisnika();
				}
				timerOdjava.stop();
			}
		};
		timerOdjava.addActionListener(odjavaKorisnika);
	}

	} // class PrometKasaStoTouch
