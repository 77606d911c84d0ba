/*
 * Builds a purchase-order proposal for one warehouse from sales in up to three earlier date
 * ranges: per article it sums the quantity sold in each range, divides by the number of days that
 * had sales, and proposes what is needed to cover a chosen number of days minus current stock.
 * saEkrana copies the screen into fields and unosIspravanDo checks them in screen order, resolving
 * the warehouse ID, its kind and the article codes along the way. printPressed then either runs
 * one large UNION query into pom_porudzba and tblSpisak ("Narudžba"), or reshapes that result into
 * a report or an XLS file ("Štampa"). Corrections typed into the Korekcija column are built key by
 * key in onItemInput and saved per row by upis(int) into narudzba_period, keyed by warehouse,
 * year, document and article. citanje and naEkran reload a saved document's header, recompute the
 * day counts and rerun the query; selecting a row fills the side tables and, in edit mode, can add
 * an article row or open other frames.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosStringaDialog;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.PelleVex;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/*
 * Narudžba na osnovu prodanih količina u prethodnim periodima.
 */
public class IzvjestajLagerNarudbaPeriod
		extends ServisFrame
	{
		private static final long serialVersionUID = 6247611319750472914L;

		/**
		 * Each code field is paired with a read-only Natpis field showing the name found for the
		 * code; txtSifras2 is laid out only when Dodatak.city() is on.
		 */
		private JTextField txtSifras,txtSifrasNatpis;
		private JTextField txtSifras2,txtSifras2Natpis;
		/**
		 * txtBarOd and txtBarDo take the typed article code, up to 16 characters; the read-only
		 * txtSifranOd and txtSifranDo show the article code unosIspravanDo resolves from it, and
		 * their text is what saEkrana parses into sifranod and sifrando.
		 */
		private JTextField txtBarOd,txtSifranOd, txtSifranOdNatpis;
		private JTextField txtBarDo,txtSifranDo, txtSifranDoNatpis;
		/**
		 * txtDpor is the order date stored as DATUM; txtDok is the document number that, with
		 * warehouse and year, keys every saved row in narudzba_period.
		 */
		private JTextField txtDpor, txtDok;
		/**
		 * Three date ranges; only the first is required by unosIspravanDo, and each range feeds
		 * its own union branches and its own Prodato, PDI and Narudzba columns.
		 */
		private JTextField txtDatumOd,txtDatumDo;
		private JTextField txtDatumOd2,txtDatumDo2;
		private JTextField txtDatumOd3,txtDatumDo3;
		/**
		 * Day counts for the three ranges, filled by brojRadnihDana when the matching field is
		 * left; they are the divisors of PDI, PDI2 and PDI3 in the query.
		 */
		private JTextField txtBrDan,txtBrDan2,txtBrDan3;
		private	JTextField txtGrupa, txtGrupaNatpis;
		private	JTextField txtPodgrupa, txtPodgrupaNatpis;
		/**
		 * txtPeriod is the number of days the order should cover, 0 meaning every proposed
		 * quantity is 0; txtRabat is a discount percent used only when printing the order
		 * proposal.
		 */
		private JTextField txtPeriod, txtRabat;
		private JTextField txtKomitent,txtKomitentNatpis;
		/**
		 * txtBar is not placed by any of the layout methods and only carries the code chosen in
		 * the article browse when a row is added from the table; txtRadiFokusa has zero width and
		 * reaching it runs upis().
		 */
		private JTextField txtBar,txtRadiFokusa;

		/**
		 * radioSifra and radioNaziv choose the sort order; radioPoKatBroju and radioPoBarKodu
		 * choose whether the Kod column holds N.KATBROJ or N.BAR_KOD.
		 */
		private JRadioButton radioSifra;
		private JRadioButton radioNaziv;
		private JRadioButton radioPoKatBroju;
		private JRadioButton radioPoBarKodu;

		/**
		 * radioPoProizvodjacu joins komt on N.SIFRAPRID, otherwise on N.UVOZNIKID, which decides
		 * both the supplier columns and what the komitent filter matches; radioSaIBezNarudzbe adds
		 * a branch for priced articles without sales and drops the HAVING filter.
		 */
		private JRadioButton radioPoProizvodjacu,radioPoDobavljacu;
		private JRadioButton radioSamoZaNarudzbu,radioSaIBezNarudzbe;

		/**
		 * Sale-type switches: under trend IZ and GR count only with checkProdajaSaIzlaz on;
		 * checkProdajaSaPrenosnicama adds PI documents; checkProdajaSaRezervacijama adds three
		 * branches reading RZ documents from predrac.
		 */
		private JCheckBox checkProdajaSaIzlaz;
		private JCheckBox checkProdajaSaPrenosnicama;

		private JCheckBox checkProdajaSaRezervacijama;

		/**
		 * When selected, proposed quantities are rounded to whole units instead of three decimals.
		 */
		private JCheckBox checkZaokruzivanje;

		/**
		 * Values parsed from the screen by saEkrana or loaded by citanje; an int left at 0 means
		 * its filter is left out of the query.
		 */
		private int sifras=0;
		/**
		 * VRSTA_SKLADISTA of the chosen warehouse, read in unosIspravanDo; it picks the price
		 * column the query shows.
		 */
		private String vrsta_skladista = "";
		private int dok=0;
		/**
		 * sklaid comes from the warehouse check; sklaid2, komtid, grupaid and podgrupaid are
		 * looked up from the typed codes at the start of printPressed, each falling back to 0 when
		 * no row is found.
		 */
		private int sifras2=0,sifrak=0,sklaid=0,sklaid2=0,komtid=0,grupaid=0;
		private int podgrupaid=0,godina=0;
		private int grupa=0;
		private String podgrupa="";

		/**
		 * Article-code range; the query adds N.SIFRA BETWEEN only when sifrando is nonzero, so an
		 * empty "to" field drops the range even when "from" is set.
		 */
		private int sifranod=0,sifrando=0;
		/**
		 * Trimmed text of the two code fields, with "0" standing for an empty field.
		 */
		private String barod="",bardo="";

		/**
		 * Codes already resolved, so leaving a code field unchanged does not repeat the nomen
		 * lookup.
		 */
		private String barOdStari = "";
		private String barDoStari = "";

		private Date dpor=null;

		private Date datumOd=null;
		private Date datumDo=null;
		private int brdan=0;

		private Date datumOd2=null;
		private Date datumDo2=null;
		private int brdan2=0;

		private Date datumOd3=null;
		private Date datumDo3=null;
		private int brdan3=0;

		private int period=0;

		/**
		 * iznosrab is the discount percent from txtRabat; korekcija is the value being typed into
		 * the current Korekcija cell.
		 */
		private double iznosrab=0,korekcija=0.00;

		/**
		 * Typing state for onItemInput: stara_korekcija holds the text typed so far in the current
		 * cell and tacka records that '.' was just pressed; onItemDeselect resets both.
		 */
		private String stara_korekcija="";
		private boolean tacka = false;


		/**
		 * pom_porudzba is the main result shown in tblSpisak and edited in place; nova_pom is the
		 * print or export copy; pom_kartica1 and pom_kartica2 feed the two side tables.
		 */
		CursorTableModel pom_porudzba = new CursorTableModel();
		CursorTableModel nova_pom = new CursorTableModel();
		CursorTableModel pom_kartica1 = new CursorTableModel();
		CursorTableModel pom_kartica2 = new CursorTableModel();


		/**
		 * Sets the title, takes the working year from Procedure.godina_preduzeca and, after pack,
		 * puts focus on the warehouse code.
		 */
		public IzvjestajLagerNarudbaPeriod(Application aApp)
			{
				super(aApp);
				setTitle("NARUDŽBA PREMA PRETHODNOM PERIODU");
				godina=Procedure.godina_preduzeca;
				pack();
				SwingUtil.setFocusTo(txtSifras,true);
			}

		/** Creates the components. */
		protected void initComponents()
			{

				/* -------------------------------------------------------------------
				 * tblSpisak
				 ------------------------------------------------------------------- */
				tblSpisak = getTable(500,290,new DoubleEditor("#########0.00"),
										    12);

				/* -------------------------------------------------------------------
				 * 	WEST
				 * --------------------------------------------------------------- */
				txtSifras = SwingUtil.createSelectAllTextField(44, true,4);
				txtSifras.addFocusListener(new ProveraUnosaListener(this));
				txtSifras.setDocument(new NumberDocument(3));
				txtSifrasNatpis = SwingUtil.createReadOnlyTextField(174);
				// NazivPoKljucuListener is given the SKLA table with its SIFRA and NAZIV columns
				// to fill the name next to the code; komitent, grupa and podgrupa use the same
				// pattern with their own tables.
				txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA","SIFRA","NAZIV"));
				txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

				txtDpor = SwingUtil.createSelectAllTextField(70, true);
				txtDpor.setDocument(new DateDocument());
				txtDpor.addFocusListener(new ProveraUnosaListener(this));
				txtDpor.addFocusListener(new SviPodaciZaSifruListener(this));

				txtSifras2 = SwingUtil.createSelectAllTextField(44, true,4);
				txtSifras2.addFocusListener(new ProveraUnosaListener(this));
				txtSifras2.setDocument(new NumberDocument(3));
				txtSifras2Natpis = SwingUtil.createReadOnlyTextField(174);
				txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifras2Natpis, "SKLA","SIFRA","NAZIV"));
				txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2,application));

				txtDok = SwingUtil.createSelectAllTextField(44, true,4);
				txtDok.setDocument(new NumberDocument(9));
				txtDok.addFocusListener(new ProveraUnosaListener(this));

				txtKomitent = SwingUtil.createSelectAllTextField(44, true,4);
				txtKomitent.setDocument(new StringDocument(6));
				txtKomitent.addFocusListener(new ProveraUnosaListener(this));
				txtKomitentNatpis = SwingUtil.createReadOnlyTextField(174);
				txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT","SIFRA","NAZIV"));
				txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent,application));

				txtGrupa = SwingUtil.createSelectAllTextField(44, true,4);
				txtGrupa.setDocument(new StringDocument(6));
				txtGrupa.addFocusListener(new ProveraUnosaListener(this));
				txtGrupaNatpis = SwingUtil.createReadOnlyTextField(174);
				txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA","SIFRA","NAZIV"));
				txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,application));

				txtPodgrupa = SwingUtil.createSelectAllTextField(44, true,4);
				txtPodgrupa.setDocument(new StringDocument(6));
				txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
				txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(174);
				txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA","SIFRA","NAZIV"));
				txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,application));

				/* -------------------------------------------------------------------
				 * 	EAST
				 ------------------------------------------------------------------- */
				//barod
				txtBarOd = SwingUtil.createSelectAllTextField(	90 ,true);
				{
					txtBarOd.addFocusListener(new ProveraUnosaListener(this));
					txtBarOd.setDocument(new StringDocument(16));
					// The article browse is bound with sklaid and godina as they are now, before
					// any warehouse is known; unosIspravanDo binds it again once sklaid is
					// resolved.
					KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);
				}
				txtSifranOd = SwingUtil.createReadOnlyTextField(50);
				txtSifranOdNatpis= SwingUtil.createReadOnlyTextField(174);

				//bardo
				txtBarDo = SwingUtil.createSelectAllTextField(	90 ,true);
				{
					txtBarDo.addFocusListener(new ProveraUnosaListener(this));
					txtBarDo.setDocument(new StringDocument(16));
					KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);
				}
				txtSifranDo= SwingUtil.createReadOnlyTextField(50);
				txtSifranDoNatpis= SwingUtil.createReadOnlyTextField(174);

				txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
				txtDatumOd.setDocument(new DateDocument());
				txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
				txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
				txtDatumDo.setDocument(new DateDocument());
				txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

				txtBrDan = SwingUtil.createSelectAllTextField(25, true);
				txtBrDan.setDocument(new NumberDocument(4));
				txtBrDan.addFocusListener(new ProveraUnosaListener(this));

				//2
				txtDatumOd2 = SwingUtil.createSelectAllTextField(70, true);
				txtDatumOd2.setDocument(new DateDocument());
				txtDatumOd2.addFocusListener(new ProveraUnosaListener(this));
				txtDatumDo2 = SwingUtil.createSelectAllTextField(70, true);
				txtDatumDo2.setDocument(new DateDocument());
				txtDatumDo2.addFocusListener(new ProveraUnosaListener(this));

				txtBrDan2 = SwingUtil.createSelectAllTextField(25, true);
				txtBrDan2.setDocument(new NumberDocument(4));
				txtBrDan2.addFocusListener(new ProveraUnosaListener(this));

				//3
				txtDatumOd3 = SwingUtil.createSelectAllTextField(70, true);
				txtDatumOd3.setDocument(new DateDocument());
				txtDatumOd3.addFocusListener(new ProveraUnosaListener(this));
				txtDatumDo3 = SwingUtil.createSelectAllTextField(70, true);
				txtDatumDo3.setDocument(new DateDocument());
				txtDatumDo3.addFocusListener(new ProveraUnosaListener(this));

				txtBrDan3 = SwingUtil.createSelectAllTextField(25, true);
				txtBrDan3.setDocument(new NumberDocument(4));
				txtBrDan3.addFocusListener(new ProveraUnosaListener(this));

				txtPeriod = SwingUtil.createSelectAllTextField(25, true);
				txtPeriod.setDocument(new NumberDocument(3));
				txtPeriod.addFocusListener(new ProveraUnosaListener(this));

				txtRabat = SwingUtil.createSelectAllTextField(40, true);
				txtRabat.setDocument(new NumberDocument(2, 2));
				txtRabat.addFocusListener(new ProveraUnosaListener(this));

				/* -------------------------------------------------------------
				 * NORTH
				 ------------------------------------------------------------- */
				txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
				txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

				txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 88 : 98, true, 4);
				{
					txtBar.setDocument(new StringDocument(16));
					KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
				}

				radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", true);
				radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
				// The KATALOSKI_PRIKAZ option decides which of bar code and catalog number starts
				// selected; exactly one of the two does.
				radioPoBarKodu = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
				radioPoKatBroju = SwingUtil.createJRadioButton("Kataloški broj",
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
				radioPoDobavljacu = SwingUtil.createJRadioButton("Po uvozniku/dobavljaču",true);
				radioPoProizvodjacu = SwingUtil.createJRadioButton("Po proizvođaču",false);

				radioSamoZaNarudzbu = SwingUtil.createJRadioButton("Za narudžbu",true);
				radioSaIBezNarudzbe = SwingUtil.createJRadioButton("Sve",false);

				checkProdajaSaIzlaz = SwingUtil.createJCheckBox("Sa IZ");
				checkProdajaSaIzlaz.addActionListener(this);
				// Defaults follow the installation flags: IZ and RZ start on for trend, PI for
				// trend or city, rounding for city.
				checkProdajaSaIzlaz.setSelected(Dodatak.trend());

				checkProdajaSaPrenosnicama = SwingUtil.createJCheckBox("Sa PI");
				checkProdajaSaPrenosnicama.addActionListener(this);
				checkProdajaSaPrenosnicama.setSelected(Dodatak.trend() || Dodatak.city());

				checkProdajaSaRezervacijama = SwingUtil.createJCheckBox("Sa RZ");
				checkProdajaSaRezervacijama.addActionListener(this);
				checkProdajaSaRezervacijama.setSelected(Dodatak.trend());

				checkZaokruzivanje = SwingUtil.createJCheckBox("Zokruži");
				checkZaokruzivanje.addActionListener(this);
				checkZaokruzivanje.setSelected(Dodatak.city());

			}

		/** Layout west components. */
		protected void layoutComponentsWest(Container aContainer)
			{
				JPanel content1 = createBorderPane();
				JPanel content4 = createBorderPane();

				/* =============================================================
				 * 	MAIN
				 * ============================================================= */
				//West
				JPanel content2 = createGridPane(0, 1);
				JPanel row = createFlowPane();
				row.add(SwingUtil.createJLabel("Skladište:",59));
				row.add(txtSifras);
				row.add(txtSifrasNatpis);
				content2.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Dok:",59));
				row.add(txtDok);
				row.add(SwingUtil.createJLabel("Datum narudžbe:",104));
				row.add(txtDpor);
				content2.add(row);

				// Only city gets the second-warehouse row, so elsewhere sifras2 stays 0; citanje
				// also loads it only for city.
				if(Dodatak.city())
				{
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Skladište 2:",59));
				row.add(txtSifras2);
				row.add(txtSifras2Natpis);
				content2.add(row);
				}

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Komitent:",59));
				row.add(txtKomitent);
				row.add(txtKomitentNatpis);
				content2.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Grupa:",59));
				row.add(txtGrupa);
				row.add(txtGrupaNatpis);
				content2.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Podgrupa:",59));
				row.add(txtPodgrupa);
				row.add(txtPodgrupaNatpis);
				content2.add(row);


				JPanel content3 = createGridPane(0, 1);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Artikal od:", 115));
				row.add(txtBarOd);
				row.add(txtSifranOd);
				row.add(txtSifranOdNatpis);
				content3.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Artikal do:",115));
				row.add(txtBarDo);
				row.add(txtSifranDo);
				row.add(txtSifranDoNatpis);
				content3.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Prethodni period od:", 115));
				row.add(txtDatumOd);
				row.add(SwingUtil.createJLabel("do:", 20));
				row.add(txtDatumDo);
				row.add(SwingUtil.createJLabel(", odnosno:", 59));
				row.add(txtBrDan);
				row.add(SwingUtil.createJLabel("radnih dana.", 72));
				content3.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Prethodni period od:", 115));
				row.add(txtDatumOd2);
				row.add(SwingUtil.createJLabel("do:", 20));
				row.add(txtDatumDo2);
				row.add(SwingUtil.createJLabel(", odnosno:", 59));
				row.add(txtBrDan2);
				row.add(SwingUtil.createJLabel("radnih dana.", 72));
				content3.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Prethodni period od:", 115));
				row.add(txtDatumOd3);
				row.add(SwingUtil.createJLabel("do:", 20));
				row.add(txtDatumDo3);
				row.add(SwingUtil.createJLabel(", odnosno:", 59));
				row.add(txtBrDan3);
				row.add(SwingUtil.createJLabel("radnih dana.", 72));
				content3.add(row);


				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Narudžba za radni period:", 207));
				row.add(txtPeriod);
				row.add(SwingUtil.createJLabel("dana.", 33));
				row.add(SwingUtil.createJLabel("Iznosrab:", 70));
				row.add(txtRabat);
				row.add(SwingUtil.createJLabel("% grupni", 45));
				content3.add(row);

				row = createFlowPane();
				row.add(SwingUtil.createJLabel("", 10));
				content3.add(row);

				// Both columns get the same GridLayout row count so their rows line up; without
				// city the left has five rows and the right seven, so both become seven-row grids.
				int max_comp_count = Math.max(content2.getComponentCount(),
						  content3.getComponentCount());

				content2.setLayout(new GridLayout(max_comp_count, 1));
				content3.setLayout(new GridLayout(max_comp_count, 1));

				content1.add(content2, BorderLayout.WEST);
				content1.add(content3, BorderLayout.EAST);


				/* =============================================================
				 * 			FUNCTIONS
				 * ============================================================= */

				row = createFlowPane();
				PelleVex.setPelleVexCursorKeysOnlyTraversal(row, false);
				row.add(SwingUtil.createJLabel(" ",513));
				// printPressed compares aName with these two button names, so the strings here and
				// there must match.
				row.add(createButton(new IzvStampaPodatakaAction(this,"Narudžba","")));
				row.add(createButton(new IzvStampaPodatakaAction(this,"Štampa","")));

				content4.add(row,BorderLayout.CENTER);

				/* =============================================================
				 *			TABLE
				 * ============================================================= */
				content4.add(SwingUtil.wrapInScrollPane(tblSpisak, true, false),BorderLayout.SOUTH);

				content1.add(content4, BorderLayout.SOUTH);
				aContainer.add(content1);

			}

		/** Layout east components. */
		protected void layoutComponentsEast(Container aContainer)
			{
				JPanel content1 = createBorderPane();

				// Under trend the article-data table from pom_kartica1 sits above the receipts
				// table, which then shrinks from 470 to 300 in height.
				if(Dodatak.trend())
				{
					content1.add(SwingUtil.wrapInScrollPane(getTable1(250, 170), true, false), BorderLayout.NORTH);
				}
				content1.add(SwingUtil.wrapInScrollPane(getTable2(250, Dodatak.trend() ? 300 : 470), true, false), BorderLayout.SOUTH);
		        aContainer.add(content1);
			}


		/** Layout north components. */
		protected void layoutComponentsNorth(Container aContainer)
			{
				JPanel content = createFlowPane();

		        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		        rBtns.add(radioSifra);
		        rBtns.add(radioNaziv);
		        content.add(SwingUtil.createRadioGroupPane(rBtns, false));

		        rBtns = new ArrayList<JRadioButton>();
		        rBtns.add(radioPoKatBroju);
		        rBtns.add(radioPoBarKodu);
		        content.add(SwingUtil.createRadioGroupPane(rBtns, false));

		        rBtns = new ArrayList<JRadioButton>();
		        rBtns.add(radioPoDobavljacu);
		        rBtns.add(radioPoProizvodjacu);
		        content.add(SwingUtil.createRadioGroupPane(rBtns, false));

		        rBtns = new ArrayList<JRadioButton>();
		        rBtns.add(radioSamoZaNarudzbu);
		        rBtns.add(radioSaIBezNarudzbe);
		        content.add(SwingUtil.createRadioGroupPane(rBtns, false));


		        // The IZ box is shown only for trend, where alone it changes the sale-type filter.
		        if (Dodatak.trend())
		        	content.add(checkProdajaSaIzlaz);

		        content.add(checkProdajaSaPrenosnicama);
		        content.add(checkProdajaSaRezervacijama);
		        content.add(checkZaokruzivanje);


		        aContainer.add(content);
			}



		/** Layout south components. */
		protected void layoutComponentsSouth(Container aContainer)
			{
			}


		/**
		 * Handles both buttons. "Narudžba" validates input, resolves IDs and runs one SQL that
		 * stacks a UNION ALL branch per period and source, storing the grouped result in
		 * pom_porudzba; "Štampa" only reshapes the last pom_porudzba into nova_pom for a report or
		 * an XLS file. naEkran calls this with a null control, which skips validation.
		 */
		@Override
		public void printPressed(Component aControl, String aName,String aReport)
			{
				String sql = "";
				String sqlProdajaVrste = "";

				// With a real control this stops at the first invalid field; the check also
				// rereads every value from the screen and sets sklaid and vrsta_skladista, both
				// needed below.
				if (!unosIspravanDo(aControl))
					return;

				/* =============================================================
				 * Dohvatanje ID-ova iz tabela na osnovu šifre.
				 ============================================================= */

				/* -------------------------------------------------------------
				 * Uzimanje ID-a drugog skladišta
				 ------------------------------------------------------------- */

				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				// Each lookup here uses the conditions set with dodajUslov just before its
				// readTab; when no row is found the ID becomes 0, and a 0 ID leaves its filter out
				// of the query.
				dodajUslov("SIFRA", sifras2);
				CursorTableModel rs = readTab("skla");
				boolean result = !rs.isEmpty();
				// A nonzero sklaid2 changes every branch: sales are read from both warehouses
				// through P.SKLAID IN(?, ?) and LAGER becomes a subquery summing free stock of
				// both; with 0, LAGER is the warehouse's own stock plus that of the warehouse in
				// S.VEZNOID, each net of KOLREZ.
				sklaid2 = result ? rs.getIntAtCol("ID") : 0;

				/* -------------------------------------------------------------
				 * Uzimanje KOMTID komitenta
				 ------------------------------------------------------------- */
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifrak);
				CursorTableModel komt = readTab("komt");
				result = !komt.isEmpty();
				komtid = result ? komt.getIntAtCol("ID") : 0;

				/* -------------------------------------------------------------
				 * Uzimanje ID-a grupe
				 ------------------------------------------------------------- */

				if (Opcije.grupapred)
				{
					// Opcije.grupapred decides whether group codes are matched per company; the
					// subgroup lookup below follows Opcije.podgrupapred the same way.
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", grupa);
				CursorTableModel rs1 = readTab("grupa");
				grupaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;

				/* -------------------------------------------------------------
				 * Uzimanje ID-a podgrupe
				 ------------------------------------------------------------- */
				if (Opcije.podgrupapred)
				{
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", podgrupa);
				CursorTableModel rs2 = readTab("podgrupa");
				podgrupaid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

				/*
				 * IZBOR: kolona koda artikla (kataloški broj ili bar kod).
				 */

				String orderBy = radioNaziv.isSelected() ? "Naziv,Sifra" : Dodatak.trend() ? "GRUPA,PODGRUPA,KOD" : "Sifra";
				// The outer query sorts by name, by group, subgroup and code under trend, or by
				// article code. opc_polje starts as CENA, which any warehouse kind not listed
				// below keeps.
				String opc_polje = "CENA";
				// IZBOR fills the Kod column from the catalog number or the bar code; onItemSelect
				// later matches Kod against bar_kod.KOD and, under trend, finds added rows by Kod.
				String IZBOR = radioPoKatBroju.isSelected() ? " N.KATBROJ" : " N.BAR_KOD";
				String lagcen = "";
				// zaokruziNa is the decimals argument of ROUND in the Narudzba columns: 0 gives
				// whole units, 3 keeps thousandths.
				int zaokruziNa = checkZaokruzivanje.isSelected() ? 0 : 3;


				// Under trend the OR list opens with an 'XX' term and each checked box appends
				// types; with IZ and PI checked it reads AND (P.VRPROM = 'XX' OR P.VRPROM = 'IZ'
				// OR P.VRPROM = 'GR' OR P.VRPROM = 'PI'). Outside trend IZ and GR always count,
				// and with PI on a PI document counts only when P.PRSID is the warehouse's
				// S.VEZNOID or VEZNOID is 0.
				if (Dodatak.trend())
				{
					sqlProdajaVrste = " AND (P.VRPROM = 'XX' ";
					if (checkProdajaSaIzlaz.isSelected())
						sqlProdajaVrste += " OR P.VRPROM = 'IZ' OR P.VRPROM = 'GR' ";
					if (checkProdajaSaPrenosnicama.isSelected())
						sqlProdajaVrste += " OR P.VRPROM = 'PI'";
					sqlProdajaVrste += ")";
				}
				else
					sqlProdajaVrste = checkProdajaSaPrenosnicama.isSelected() ? " AND ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR' OR (P.VRPROM = 'PI' AND (P.PRSID=S.VEZNOID OR S.VEZNOID = 0))) " : " AND ( ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR') ) ";

				// cijena za prikaz zavisi od vrste skladišta
				if(vrsta_skladista.equals("N")) { opc_polje = "CENA"; }
				// The shown price follows the warehouse kind; unless the kind is P,
				// Opcije.cenovnik switches from the nomen column to the price list's C.PRODCENA.
				if(vrsta_skladista.equals("V")) { opc_polje = "CENAM";}
				if(vrsta_skladista.equals("W")) { opc_polje = "VELEP2";}
				if(vrsta_skladista.equals("M")) { opc_polje = "MALCEN";}
				if(vrsta_skladista.equals("Q")) { opc_polje = "MALCEN2";}
				// For kind P the price is the average selling value of stock on hand: KOLUL 10,
				// KOLIZ 4, VREDPRODUL 120 and VREDPRODIZ 48 give 72 / 6 = 12, and no stock left
				// gives 0. Decimals are 6 for pass, else the ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA
				// value when that option is on, else 5.
				if(!vrsta_skladista.equalsIgnoreCase("P"))
				{
					lagcen = (Opcije.cenovnik ? "C.PRODCENA" : ("N." + opc_polje));
				}
				else
				{
					// prosječna prodajna cijena sa lagera, 0 ako nema količine
					lagcen = "(if((L.KOLUL-L.KOLIZ>0),round((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"+(Dodatak.pass() ? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) :"5"))+"),0.000000))";
				}


				// Inner query T stacks branches that each put SUM(PS.KOL) per article into one
				// period column and 0 into the other two: three from promet, three from predrac RZ
				// when reservations are on, and, with "Sve", a cenovnik branch for articles sold
				// in none of the ranges. The outer GROUP BY 1, on Sifra, adds the branches back
				// into one row per article.
				if(aName.equalsIgnoreCase("Narudžba"))
					{

				// Per article PDI = SUM(Prodato) / brdan to 3 decimals and Narudzba =
				// GREATEST(ROUND(period × sum / brdan − LAGER, zaokruziNa), 0), likewise for
				// ranges 2 and 3. Example: 60 sold with brdan 20 and period 10 gives 30; LAGER 12
				// leaves 18, LAGER 40 gives −10 and so 0. T.LAGER-T.LAGER yields the zero. With
				// "Za narudžbu" and a period, HAVING keeps only rows with some positive proposal.
				sql = "SELECT T.SIFRA Sifra,T.KOD Kod,T.FAB_BROJ Fab_br,T.NAZIV Naziv,T.JM,T."+Nazivi.CIJENA(false)+" "+Nazivi.Cijena(false)+"  ,"+
						" (SUM(T.PP_PRODATO))Prodato," +
						"(ROUND(SUM(T.PP_PRODATO)/"+brdan+",3)) PDI," +
						" (SUM(T.PP_PRODATO2))Prodato2," +
						"(ROUND(SUM(T.PP_PRODATO2)/"+brdan2+",3)) PDI2," +
						" (SUM(T.PP_PRODATO3))Prodato3," +
						"(ROUND(SUM(T.PP_PRODATO3)/"+brdan3+",3)) PDI3," +
						" ( T.LAGER) Lager," +
					  	(period != 0 ?
					  	(" GREATEST(ROUND(("+period+"*(SUM(T.PP_PRODATO)/"+brdan+"))-(T.LAGER),"+zaokruziNa+"),(T.LAGER-T.LAGER)) Narudzba,")
					  	:
				      	("(T.LAGER-T.LAGER) Narudzba,"
					  	))+
					  	(period != 0 ?
						(" GREATEST(ROUND(("+period+"*(SUM(T.PP_PRODATO2)/"+brdan2+"))-(T.LAGER),"+zaokruziNa+"),(T.LAGER-T.LAGER)) Narudzba2,")
						:
					  	("(T.LAGER-T.LAGER) Narudzba2,"
					  	))+
					  	(period != 0 ?
						(" GREATEST(ROUND(("+period+"*(SUM(T.PP_PRODATO3)/"+brdan3+"))-(T.LAGER),"+zaokruziNa+"),(T.LAGER-T.LAGER)) Narudzba3,")
						:
					  	("(T.LAGER-T.LAGER) Narudzba3,"
					  	))+
						" (T.KOREKCIJA) Korekcija," +
						(Dodatak.msprom() ? "T.KP,T.TP," : "")+
					"T.OPIS Opis,T.SIFRAK,T.NAZIV_KOMT,T.OZNAKA,T.ADRESA,T.TEL,T.MESTO,"+
					" T.IDENTBROJ,T.PDVBROJ,T.MATICNI,T.OBVEZNIK,"+
					" T.NABCENA,T.PDV,T.RABAT,"+
					" T.IZNOS,T.IZNOS1,T.IZNOS2 "+
				"FROM " +


				"(SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.CIJENA(false)+" ,"+
						" (SUM(PS.KOL))PP_PRODATO," +//ukupan broj prodatih artikala u tom periodu
						" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2,"+
						" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"+
						(sklaid2 != 0 ?
						(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina? " AND P.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
						//lager umanjen za rezervisano, zbir skladišta i vezanog skladišta
						("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
						" IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
						(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
					"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
					" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
					" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"+
					" (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,"+
					"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
						" FROM promet AS P"+
						" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
						" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"+
						" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
						" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
						(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
						" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
						" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
						//lager vezanog skladišta
						" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"+
						" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
						" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
						" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
						" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
						" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
					" WHERE N.PROIZVOD <> 'U' "+
					(sklaid2 != 0 ? "AND P.SKLAID IN( ?, ?) " : "AND P.SKLAID = ? ")+
					sqlProdajaVrste +
					" AND (P.DPO BETWEEN ? and ? )"+
					(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
					(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
					(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
					(komtid != 0 ? " AND K.ID = ? " : "")+
					" GROUP BY PS.NOMENID "+

					" UNION ALL "+

					"SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.CIJENA(false)+" ,"+
					" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO,"+
					" (SUM(PS.KOL))PP_PRODATO2,"+
					" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"+
					(sklaid2 != 0 ?
						(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina ? " AND P.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
						("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
					"  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
					(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
					"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
					" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
					" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"+
					" (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,"+
					"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
					" FROM promet AS P"+
					" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
					" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"+
					" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
					" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
					(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
					" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
					//lager vezanog skladišta
					" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"+
					" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
					" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
					" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
					" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
				" WHERE N.PROIZVOD <> 'U' "+
				(sklaid2 != 0 ? "AND P.SKLAID IN( ?, ?) " : "AND P.SKLAID = ? ")+
				sqlProdajaVrste +
				" AND (P.DPO BETWEEN ? and ? )"+
				(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
				(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
				(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
				(komtid != 0 ? " AND K.ID = ? " : "")+
				" GROUP BY PS.NOMENID "+

				"UNION ALL "+

				"SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.CIJENA(false)+" ,"+
				" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO,"+
				" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2,"+
				" (SUM(PS.KOL))PP_PRODATO3,"+
				(sklaid2 != 0 ?
						(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina ? " AND P.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
						("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
				"  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
				(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
				"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
				" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
				" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"+
				" (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,"+
				"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
				" FROM promet AS P"+
				" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"+
				" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"+
				" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
				" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
				(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
				" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
				//lager vezanog skladišta
				" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"+
				" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
				" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
				" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
				" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
				" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
			" WHERE N.PROIZVOD <> 'U' "+
			(sklaid2 != 0 ? "AND P.SKLAID IN( ?, ?) " : "AND P.SKLAID = ? ")+
			sqlProdajaVrste +
			" AND (P.DPO BETWEEN ? and ? )"+
			(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
			(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
			(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
			(komtid != 0 ? " AND K.ID = ? " : "")+
			" GROUP BY PS.NOMENID "+

			//rezervacije (predračuni)
			(checkProdajaSaRezervacijama.isSelected() ?
					(" UNION ALL "+

					" SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.CIJENA(false)+" ,"+
							" (SUM(PS.KOL))PP_PRODATO," +
							" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2,"+
							" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"+
							(sklaid2 != 0 ?
							(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina ? " AND P.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
							("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
							" IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
							(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
						"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
						" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
						" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"+
						" (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,"+
						"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
							" FROM predrac AS P"+
							" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"+
							" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"+
							" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
							" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
							(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
							" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
							" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
							//lager vezanog skladišta
							" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"+
							" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
							" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
							" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
							" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
							" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
						" WHERE N.PROIZVOD <> 'U' "+
						(sklaid2 != 0 ? "AND P.SKLAID IN( ?, ?) " : "AND P.SKLAID = ? ")+
						"AND P.VRPROM='RZ' "+
						" AND (P.DPO BETWEEN ? and ? )"+
						(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
						(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
						(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
						(komtid != 0 ? " AND K.ID = ? " : "")+
						" GROUP BY PS.NOMENID "+

						" UNION ALL "+

						"SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.CIJENA(false)+" ,"+
						" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO,"+
						" (SUM(PS.KOL))PP_PRODATO2,"+
						" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO3,"+
						(sklaid2 != 0 ?
							(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina ? " AND P.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
							("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
						"  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
						(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
						"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
						" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
						" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"+
						" (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,"+
						"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
						" FROM predrac AS P"+
						" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"+
						" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"+
						" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
						" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
						(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
						" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
						" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
						//lager vezanog skladišta
						" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"+
						" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
						" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
						" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
						" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
						" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
					" WHERE N.PROIZVOD <> 'U' "+
					(sklaid2 != 0 ? "AND P.SKLAID IN( ?, ?) " : "AND P.SKLAID = ? ")+
					"AND P.VRPROM='RZ' "+
					" AND (P.DPO BETWEEN ? and ? )"+
					(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
					(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
					(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
					(komtid != 0 ? " AND K.ID = ? " : "")+
					" GROUP BY PS.NOMENID "+

					"UNION ALL "+

					"SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.CIJENA(false)+" ,"+
					" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO,"+
					" COALESCE(L.KOLIZ-L.KOLIZ,0)PP_PRODATO2,"+
					" (SUM(PS.KOL))PP_PRODATO3,"+
					(sklaid2 != 0 ?
							(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina ? " AND P.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
							("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
					"  IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
					(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
					"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
					" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
					" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,(L.KOLUL-L.KOLUL) RABAT,"+
					" (L.KOLUL-L.KOLUL)IZNOS,(L.KOLUL-L.KOLUL)IZNOS1,(L.KOLUL-L.KOLUL)IZNOS2,"+
					"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
					" FROM predrac AS P"+
					" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"+
					" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID=C.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=? " : "")+"  AND PS.NOMENID=C.NOMENID"+
					" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND C.GODINA=L.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
					" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
					(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
					" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
					" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
					//lager vezanog skladišta
					" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID"+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+" AND C.NOMENID = L1.NOMENID"+
					" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
					" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
					" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
					" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
				" WHERE N.PROIZVOD <> 'U' "+
				(sklaid2 != 0 ? "AND P.SKLAID IN( ?, ?) " : "AND P.SKLAID = ? ")+
				"AND P.VRPROM='RZ' "+
				" AND (P.DPO BETWEEN ? and ? )"+
				(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
				(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
				(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
				(komtid != 0 ? " AND K.ID = ? " : "")+
				" GROUP BY PS.NOMENID ")
				:
					""
			)+
			//artikli iz cenovnika bez prodaje u periodima
			(radioSamoZaNarudzbu.isSelected() ? "":(" UNION ALL SELECT N.SIFRA,N.NAZIV,N.JM,"+IZBOR+" KOD,N.FAB_BROJ,"+lagcen+" "+Nazivi.Cijena(false)+" ,"+
					" (0.00)PP_PRODATO,"+
					"(0.00) PP_PRODATO2,"+
					"(0.00) PP_PRODATO3,"+
					(sklaid2 != 0 ?
						(" (SELECT SUM(COALESCE(L2.KOLUL,0) - COALESCE(L2.KOLIZ,0) - COALESCE(L2.KOLREZ,0)) FROM lager AS L2 WHERE L2.SKLAID IN( "+sklaid+","+sklaid2+") "+(Opcije.viseGodina ? " AND C.GODINA=L2.GODINA " : "")+" AND L2.NOMENID = N.ID) AS LAGER, "):
						("(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0)+COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)) LAGER,"))+
					" IFNULL((NAR.KOREKCIJA),0.00) KOREKCIJA,"+
					(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
					"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) OPIS,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
					" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
					" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,IFNULL((L.KOLUL-L.KOLUL),0.00) RABAT,"+
					" IFNULL((L.KOLUL-L.KOLUL),0.00) IZNOS,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS1,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS2,"+
					"G.SIFRA GRUPA,PG.SIFRA PODGRUPA"+
				" FROM cenovnik AS C"+
				" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID " +(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+"  AND C.NOMENID=L.NOMENID"+
				" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
				(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
				" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
				" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
				//lager vezanog skladišta
				" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID "+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+"AND C.NOMENID = L1.NOMENID"+
				" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
				" LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"+
				" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"+
				" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
				" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
			" WHERE N.PROIZVOD <> 'U' "+
			(sklaid2 != 0 ? "AND C.SKLAID IN( ?, ?) " : "AND C.SKLAID = ? ")+
			(Opcije.viseGodina ? " AND C.GODINA=? " : "")+
			" AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID WHERE C.SKLAID=P.SKLAID  "+sqlProdajaVrste+" AND P.DPO BETWEEN ? and ? )"+
			" AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID WHERE C.SKLAID=P.SKLAID  "+sqlProdajaVrste+" AND P.DPO BETWEEN ? and ? )"+
			" AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM promets PS INNER JOIN promet P ON PS.PROMETID=P.ID WHERE C.SKLAID=P.SKLAID  "+sqlProdajaVrste+" AND P.DPO BETWEEN ? and ? )"+
			//rezervacije
			(checkProdajaSaRezervacijama.isSelected() ?
					(" AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM predracs PS INNER JOIN predrac P ON PS.PREDRACID=P.ID WHERE C.SKLAID=P.SKLAID AND P.VRPROM='RZ' AND P.DPO BETWEEN ? and ? )"+
					" AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM predracs PS INNER JOIN predrac P ON PS.PREDRACID=P.ID WHERE C.SKLAID=P.SKLAID AND P.VRPROM='RZ' AND P.DPO BETWEEN ? and ? )"+
					" AND N.ID NOT IN (SELECT DISTINCT NOMENID FROM predracs PS INNER JOIN predrac P ON PS.PREDRACID=P.ID WHERE C.SKLAID=P.SKLAID AND P.VRPROM='RZ' AND P.DPO BETWEEN ? and ? )")
			:
				""
			)+
			(sifrando != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")+
			(grupaid != 0 ? " AND N.GRUPAID = ? " : "")+
			(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")+
			(komtid != 0 ? " AND K.ID = ? " : "")+
			" GROUP BY C.NOMENID "))+
			")T "+
		"GROUP BY 1 "+
			//Ako je uključena narudžba za period, isključuju se artikli koji nemaju narudžbu
					(period != 0 && radioSamoZaNarudzbu.isSelected() ? " HAVING (Narudzba>0 OR Narudzba2>0 OR Narudzba3>0) " : "") +
			" ORDER BY "+orderBy;

			// parametri redom kojim se pojavljuju u unijama
			ArrayList<Object> params5 = new ArrayList<Object>();

			//prodaja, prvi period
			if (Opcije.viseGodina)
				params5.add(godina);
			// Values must follow the order of the ? marks in the SQL text. In a sales branch the
			// cenovnik join's C.GODINA=? comes first, hence the godina just added, then NAR.DOK=?
			// in the narudzba_period join, then the warehouse, the dates and each optional filter
			// under the same test that added its ? mark.
			params5.add(dok);
			// sklaid then sklaid2 fill P.SKLAID IN(?, ?) in that order.
			params5.add(sklaid);
			if(sklaid2 != 0)
				params5.add(sklaid2);
			// BETWEEN includes both end dates.
			params5.add(datumOd); params5.add(datumDo);
			// Both bounds are bound only when sifrando is nonzero, the same test that adds N.SIFRA
			// BETWEEN ? AND ?.
			if(sifrando != 0){
				params5.add(sifranod); params5.add(sifrando);
			}
			if(grupaid != 0)
				params5.add(grupaid);
			if(podgrupaid != 0)
				params5.add(podgrupaid);
			if(komtid != 0)
				params5.add(komtid);

			//prodaja, drugi period
			if (Opcije.viseGodina)
				params5.add(godina);
			// The second and third blocks repeat the first with their own dates; changing the ?
			// marks of one sales branch means changing all three blocks and the reservation blocks
			// below.
			params5.add(dok);
			params5.add(sklaid);
			if(sklaid2 != 0)
				params5.add(sklaid2);
			params5.add(datumOd2); params5.add(datumDo2);
			if(sifrando != 0){
				params5.add(sifranod); params5.add(sifrando);
			}
			if(grupaid != 0)
				params5.add(grupaid);
			if(podgrupaid != 0)
				params5.add(podgrupaid);
			if(komtid != 0)
				params5.add(komtid);

			//prodaja, treći period
			if (Opcije.viseGodina)
				params5.add(godina);
			params5.add(dok);
			params5.add(sklaid);
			if(sklaid2 != 0)
				params5.add(sklaid2);
			params5.add(datumOd3); params5.add(datumDo3);
			if(sifrando != 0){
				params5.add(sifranod); params5.add(sifrando);
			}
			if(grupaid != 0)
				params5.add(grupaid);
			if(podgrupaid != 0)
				params5.add(podgrupaid);
			if(komtid != 0)
				params5.add(komtid);

			// Reservation values are added under the same checkbox test that adds the three
			// predrac branches, in the same order of ranges.
			if(checkProdajaSaRezervacijama.isSelected())
			{
				//rezervacije, prvi period
				if (Opcije.viseGodina)
					params5.add(godina);
				params5.add(dok);
				params5.add(sklaid);
				if(sklaid2 != 0)
					params5.add(sklaid2);
				params5.add(datumOd); params5.add(datumDo);
				if(sifrando != 0){
					params5.add(sifranod); params5.add(sifrando);
				}
				if(grupaid != 0)
					params5.add(grupaid);
				if(podgrupaid != 0)
					params5.add(podgrupaid);
				if(komtid != 0)
					params5.add(komtid);

				//rezervacije, drugi period
				if (Opcije.viseGodina)
					params5.add(godina);
				params5.add(dok);
				params5.add(sklaid);
				if(sklaid2 != 0)
					params5.add(sklaid2);
				params5.add(datumOd2); params5.add(datumDo2);
				if(sifrando != 0){
					params5.add(sifranod); params5.add(sifrando);
				}
				if(grupaid != 0)
					params5.add(grupaid);
				if(podgrupaid != 0)
					params5.add(podgrupaid);
				if(komtid != 0)
					params5.add(komtid);

				//rezervacije, treći period
				if (Opcije.viseGodina)
					params5.add(godina);
				params5.add(dok);
				params5.add(sklaid);
				if(sklaid2 != 0)
					params5.add(sklaid2);
				params5.add(datumOd3); params5.add(datumDo3);
				if(sifrando != 0){
					params5.add(sifranod); params5.add(sifrando);
				}
				if(grupaid != 0)
					params5.add(grupaid);
				if(podgrupaid != 0)
					params5.add(podgrupaid);
				if(komtid != 0)
					params5.add(komtid);
			}

			//artikli bez prodaje
			if(!radioSamoZaNarudzbu.isSelected())
			{
				// The unsold-articles branch binds in a different order: NAR.DOK=? is its only
				// join placeholder, then C.SKLAID and C.GODINA=? in the WHERE, then the dates of
				// the three promet NOT IN subqueries, the three predrac ones when reservations are
				// on, and last the filters.
				params5.add(dok);
				params5.add(sklaid);
				if(sklaid2 != 0)
					params5.add(sklaid2);
				if (Opcije.viseGodina)
					params5.add(godina);
				params5.add(datumOd);params5.add(datumDo);
				params5.add(datumOd2);params5.add(datumDo2);
				params5.add(datumOd3);params5.add(datumDo3);

				if(checkProdajaSaRezervacijama.isSelected())
				{
					params5.add(datumOd);params5.add(datumDo);
					params5.add(datumOd2);params5.add(datumDo2);
					params5.add(datumOd3);params5.add(datumDo3);
				}
				if(sifrando != 0){
					params5.add(sifranod);params5.add(sifrando);
				}
				if(grupaid != 0){
					params5.add(grupaid);
				}
				if(podgrupaid != 0){
					params5.add(podgrupaid);
				}
				if(komtid != 0){
					params5.add(komtid);
				}
			}

		    // Counting the SELECT list from zero (Sifra 0 up to Narudzba3 15), index 16 is
		    // Korekcija, the same index configureTable and onItemSelect select.
		    pom_porudzba = DataCollector.vratiKursorZa(sql,params5, new Integer[]{16});
			// configureTable puts the new model into tblSpisak and sets its columns.
			configureTable();
		}

		// Printing and export reshape the rows last loaded into pom_porudzba; only the warehouse
		// header data is read again.
		if(aName.equalsIgnoreCase("Štampa"))
			{
					String izbor=" ";

					// The chosen label drives every branch below through equals,
					// startsWith("Export") and contains("korigovano"), so the labels and these
					// tests must change together.
					IzborDialog id = new IzborDialog(application.getMainFrame(),"Štampa narudžbe - samo korigovano", "Štampa narudžbe - sve","Štampa predloga narudžbe","Export narudžbe - samo korigovano","Export narudžbe - sve");
					if(id.execute())
					{
						izbor = id.izabranaOpcija();

				Map<String, Object> paramsMap = new HashMap<String, Object>();

				// sklaid is resolved again here together with the warehouse phone and ID number
				// for the report header.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				rs = readTab("skla");
				result = !rs.isEmpty();
				sklaid = result ? rs.getIntAtCol("ID") : 0;

		        paramsMap.put("naziv_preduzeca"	, Procedure.naziv_preduzeca);
		        paramsMap.put("telefon_skladista"	, result ? rs.getStringAtCol("TEL"): "");
		        paramsMap.put("identbroj_skladista"	, result ? rs.getStringAtCol("IDENTBROJ"): "");
		        paramsMap.put("mjesto_preduzeca"	, Procedure.mjesto_preduzeca);
		        paramsMap.put("adresa_preduzeca"	, Procedure.adresa_preduzeca);
		        paramsMap.put("maticni_preduzeca"	, Procedure.maticni_preduzeca);
		        paramsMap.put("telefon_preduzeca"	, Procedure.telefon_preduzeca);
		        paramsMap.put("zirorac_preduzeca"	, Procedure.zirorac_preduzeca);
		        paramsMap.put("opis1_preduzeca"		, Procedure.opis1_preduzeca);
		        paramsMap.put("pdv_broj_preduzeca"	, Procedure.pdv_broj_preduzeca);
		        paramsMap.put("identbroj_preduzeca"	, Procedure.identbroj_preduzeca);
		        // The report's datumOd parameter carries the order date dpor.
		        paramsMap.put("datumOd"				, Util.formatDate(dpor));
		    	paramsMap.put("dok"					, dok);

						// nova_pom takes its column names from kolone, and the rows below are
						// filled by position, so both must keep the same count and order under
						// every choice.
						Vector<String> kolone = new Vector<String>();
						kolone.add("SIFRA");

						// The bar-code column is dropped only for an export under trend.
						if (!izbor.startsWith("Export") || !Dodatak.trend())
							kolone.add("BAR_KOD");
						if (Dodatak.trend())
							kolone.add("FAB_BR");

						kolone.add("NAZIV");
						kolone.add("JM");

						// The proposal print adds sales, daily average, stock, purchase price, PDV
						// and the amount columns that the backward loop computes.
						if(izbor.equals("Štampa predloga narudžbe"))
						{
							kolone.add("PP_PRODATO");
							kolone.add("PDI");
							kolone.add("LAGER");
							kolone.add("NABCENA");
							kolone.add("RABAT");
							kolone.add("IZNOS");
							kolone.add("IZNOS1");
							kolone.add("IZNOS2");
							kolone.add("PDV");
						}
						if (izbor.startsWith("Export"))
						{
						kolone.add("KOL");
						kolone.add("NABCENA");
						kolone.add("IZNOS");
						kolone.add("OPIS");
						if(izbor.equals("Export narudžbe - sve"))
						{
							kolone.add("PRODATO");
							kolone.add("PRODATO2");
							kolone.add("PRODATO3");
							kolone.add("LAGER");
							kolone.add("NAR");
							kolone.add("IZNOS");
							kolone.add("NAR2");
							kolone.add("IZNOS2");
							kolone.add("NAR3");
							kolone.add("IZNOS3");
						}
						}
						else
						{
						kolone.add("NARUDZBA");
						kolone.add("KOREKCIJA");
						kolone.add("SIFRAK");
						kolone.add("NAZIV_KOMT");
						kolone.add("ADRESA");
						kolone.add("MESTO");
						kolone.add("OZNAKA");
						kolone.add("TEL");
						kolone.add("OBVEZNIK");
						kolone.add("IDENTBROJ");
						kolone.add("PDVBROJ");
						kolone.add("MATICNI");
						}

						nova_pom=new CursorTableModel(kolone);

						for (int i=0;i<pom_porudzba.getRowCount();i++){

							// For the "samo korigovano" choices rows with a zero correction are
							// skipped.
							if (izbor.contains("korigovano") && pom_porudzba.getDoubleAtCol(i,"KOREKCIJA") == 0.0)
								continue;

							Vector<Object> red = new Vector<Object>();

							if (!izbor.startsWith("Export") || !Dodatak.trend())
								red.add(pom_porudzba.getIntAtCol(i,"Sifra"));

							red.add(pom_porudzba.getStringAtCol(i, "Kod"));


							if (Dodatak.trend())
								red.add(pom_porudzba.getStringAtCol(i, "Fab_br"));

							red.add(pom_porudzba.getStringAtCol(i, "Naziv"));
							red.add(pom_porudzba.getStringAtCol(i, "JM"));

							if(izbor.equals("Štampa predloga narudžbe"))
							{
								red.add(pom_porudzba.getDoubleAtCol(i,"Prodato"));
								red.add(pom_porudzba.getDoubleAtCol(i,"PDI"));
								red.add(pom_porudzba.getDoubleAtCol(i,"Lager"));
								red.add(pom_porudzba.getDoubleAtCol(i,"NABCENA"));
								red.add(pom_porudzba.getDoubleAtCol(i,"IZNOS"));
								red.add(pom_porudzba.getDoubleAtCol(i,"RABAT"));
								red.add(pom_porudzba.getDoubleAtCol(i,"IZNOS1"));
								red.add(pom_porudzba.getDoubleAtCol(i,"IZNOS2"));
								red.add(pom_porudzba.getDoubleAtCol(i,"PDV"));
							}

								// In an export KOL is the correction and IZNOS is correction ×
								// NABCENA to two places, e.g. 5 × 3.40 = 17.00; "Export narudžbe -
								// sve" adds sales, stock and each range's proposal with its value.
								if (izbor.startsWith("Export"))
								{
									red.add(pom_porudzba.getDoubleAtCol(i,"Korekcija"));
									red.add(pom_porudzba.getDoubleAtCol(i,"NABCENA"));
									red.add(NumberUtil.round((pom_porudzba.getDoubleAtCol(i,"Korekcija") * pom_porudzba.getDoubleAtCol(i,"NABCENA")),2));
									red.add(pom_porudzba.getStringAtCol(i, "Opis"));

									if(izbor.equals("Export narudžbe - sve"))
									{
										red.add(pom_porudzba.getDoubleAtCol(i,"Prodato"));
										red.add(pom_porudzba.getDoubleAtCol(i,"Prodato2"));
										red.add(pom_porudzba.getDoubleAtCol(i,"Prodato3"));
										red.add(pom_porudzba.getDoubleAtCol(i,"Lager"));
										red.add(pom_porudzba.getDoubleAtCol(i,"Narudzba"));
										red.add(NumberUtil.round((pom_porudzba.getDoubleAtCol(i,"Narudzba") * pom_porudzba.getDoubleAtCol(i,"NABCENA")),2));
										red.add(pom_porudzba.getDoubleAtCol(i,"Narudzba2"));
										red.add(NumberUtil.round((pom_porudzba.getDoubleAtCol(i,"Narudzba2") * pom_porudzba.getDoubleAtCol(i,"NABCENA")),2));
										red.add(pom_porudzba.getDoubleAtCol(i,"Narudzba3"));
										red.add(NumberUtil.round((pom_porudzba.getDoubleAtCol(i,"Narudzba3") * pom_porudzba.getDoubleAtCol(i,"NABCENA")),2));
									}
								}
								else
								{
									// The printed NARUDZBA is the largest of the three proposals:
									// 18, 0 and 25 give 25.
									red.add(Math.max(pom_porudzba.getDoubleAtCol(i,"Narudzba"),
											( Math.max(pom_porudzba.getDoubleAtCol(i,"Narudzba2"), pom_porudzba.getDoubleAtCol(i,"Narudzba3")))));
									red.add(pom_porudzba.getDoubleAtCol(i,"Korekcija"));
									red.add(pom_porudzba.getIntAtCol(i,"SIFRAK"));
									red.add(pom_porudzba.getStringAtCol(i, "NAZIV_KOMT"));
									red.add(pom_porudzba.getStringAtCol(i, "ADRESA"));
									red.add(pom_porudzba.getStringAtCol(i, "MESTO"));
									red.add(pom_porudzba.getStringAtCol(i, "OZNAKA"));
									red.add(pom_porudzba.getStringAtCol(i, "TEL"));
									red.add(pom_porudzba.getStringAtCol(i, "OBVEZNIK"));
									red.add(pom_porudzba.getStringAtCol(i, "IDENTBROJ"));
									red.add(pom_porudzba.getStringAtCol(i, "PDVBROJ"));
									red.add(pom_porudzba.getStringAtCol(i, "MATICNI"));
							}

							nova_pom.addRow(red);
						}

						// Walks from the last row down because rows may be removed; this keeps the
						// indexes of rows not yet visited unchanged.
						for(int i=nova_pom.getRowCount()-1;i>-1;i--)
				        {
							if(izbor.equals("Štampa predloga narudžbe"))
							{
					            // Proposal amounts: a = quantity × NABCENA, taking the correction
					            // or, when it is 0, the proposal; b = a less the discount percent;
					            // c = b plus the PDV percent, each rounded to 2 places. Example:
					            // 10 × 4.50 gives a 45.00, a 10 % discount gives b 40.50, PDV 20
					            // gives c 48.60.
					            double rab = iznosrab;
								//a - iznos
					            double a = NumberUtil.round((nova_pom.getDoubleAtCol(i, "KOREKCIJA")==0.0 ? nova_pom.getDoubleAtCol(i, "NARUDZBA") : nova_pom.getDoubleAtCol(i, "KOREKCIJA")) * nova_pom.getDoubleAtCol(i, "NABCENA"),2);
								SystemOut.println("***********a"+a);
								//b - iznos umanjen za rabat
								double b = NumberUtil.round(a - (a * rab/100),2);
								SystemOut.println("***********b"+b);
								SystemOut.println("***********bRABAT"+iznosrab);
								//c - iznos sa PDV-om
								double c = NumberUtil.round((b + (b * nova_pom.getDoubleAtCol(i, "PDV")/100)),2);
								SystemOut.println("***********c"+c);

								nova_pom.setValueAt(rab, i, "RABAT");
								nova_pom.setValueAt(a, i, "IZNOS");
								nova_pom.setValueAt(b, i, "IZNOS1");
								nova_pom.setValueAt(c, i, "IZNOS2");
							}

				        	// With no order period every proposal is 0, so prints keep only
				        	// corrected rows; exports keep every row.
				        	if(period == 0 && !izbor.startsWith("Export") && nova_pom.getDoubleAtCol(i, "KOREKCIJA") == 0)
				        		nova_pom.removeRow(i);
				        }

						// tblSpisak shows the full pom_porudzba again.
						tblSpisak.setModel(pom_porudzba);

						if (izbor.startsWith("Export")) {
							// An export writes nova_pom to an XLS file in the working directory
							// whose name includes Procedure.kor_javna, and ends here without a
							// report.
							XlsWrite.Write(nova_pom, "./excel_java"+Procedure.kor_javna+".xls");
							return;
						}

						// The two plain order prints use IzvIPorudba; the proposal print uses
						// IzvIPredlogPorudba.
						if(	izbor.equalsIgnoreCase("Štampa narudžbe - sve") ||
							izbor.equalsIgnoreCase("Štampa narudžbe - samo korigovano")
						)
							aReport = "IzvIPorudba";
						else
							aReport = "IzvIPredlogPorudba";

						// Report name, button name, rows and header map go to
						// IzvRacIzborZiroracuna, shown as its own frame.
						IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application, aReport,aName,nova_pom,paramsMap);
						application.showFrame(form);
						return;
					}
					else
						return;
			}
		}


		/** Reading user defined data. */
		@Override
		public void saEkrana()
			{
				// Numeric fields fall back to 0 on empty or unparsable text and dates come from
				// Util.strToDate; the fields set here are what printPressed, upis and
				// brojRadnihDana read.
				sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
				dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
				sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
				grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
				podgrupa = txtPodgrupa.getText().trim();
				// An empty code is stored as "0", the value unosIspravanDo tests to see whether
				// the "to" code still needs filling.
				barod = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() :"0";
				// The article codes come from the read-only fields unosIspravanDo fills, not from
				// the typed codes.
				sifranod = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
				bardo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() :"0";
				sifrando = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
				sifrak = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
				dpor = Util.strToDate(txtDpor.getText().trim());
				datumOd = Util.strToDate(txtDatumOd.getText().trim());
				datumDo = Util.strToDate(txtDatumDo.getText().trim());
				brdan = NumberUtil.strToIntDef(txtBrDan.getText().trim(), 0);
				datumOd2 = Util.strToDate(txtDatumOd2.getText().trim());
				datumDo2 = Util.strToDate(txtDatumDo2.getText().trim());
				brdan2 = NumberUtil.strToIntDef(txtBrDan2.getText().trim(), 0);
				datumOd3 = Util.strToDate(txtDatumOd3.getText().trim());
				datumDo3 = Util.strToDate(txtDatumDo3.getText().trim());
				brdan3 = NumberUtil.strToIntDef(txtBrDan3.getText().trim(), 0);
				period = NumberUtil.strToIntDef(txtPeriod.getText().trim(), 0);
				iznosrab = NumberUtil.strToDoubleDef(txtRabat.getText().trim(), 0);
			}


		/** Checks user input data.
		 * @param aControl */
		@Override
		public boolean unosIspravanDo(Component aControl)
			{
				// Checks run in screen order and return true as soon as they reach aControl, so
				// only fields above the one being left are enforced: leaving txtDatumDo with an
				// empty start date fails on datumOd, leaving txtDatumOd passes. Leaving the
				// warehouse code always passes.
				if (aControl ==  txtSifras)
	            	{
						return true;
	            	}

				// Every value is reread from the screen before any test.
				saEkrana();

	            // A null control, as in naEkran's call to printPressed, passes everything once the
	            // values are reread.
	            if (aControl == null)
	            	return true;

	            if (sifras == 0)
	            	{
	            		SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
	            		SwingUtil.setFocusTo(txtSifras, true);
	            		return false;
	            	}

	            // The warehouse row supplies OZNAKA, VRSTA_SKLADISTA and ID; sklaid and
	            // vrsta_skladista stay set for printPressed, upis and onItemSelect.
	            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	         	dodajUslov("SIFRA",sifras);
			 	CursorTableModel rs = readTab("skla");
				boolean result = !rs.isEmpty();
				String oznaka=!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
				vrsta_skladista=!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
				sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;


	          // A warehouse passes when found and, unless ovlascenje is 4, its OZNAKA is not "C";
	          // every other case reaches the message at the end.
	          if(result && (Procedure.ovlascenje == 4 ? true  :(!oznaka.equalsIgnoreCase("C"))))
	          {
	            if (aControl == txtDok)
	                {
	                	// Entering txtDok hands narudzba_period, its DOK column and a WHERE on
	                	// SKLAID, plus GODINA when several years are kept, to
	                	// PrviSlobodanBrojListener.pronadji for txtDok.
	                	ArrayList<Object> paramsDok = new ArrayList<Object>();
			            paramsDok.add(sklaid);
			            if (Opcije.viseGodina)
			                paramsDok.add(godina);

	                	PrviSlobodanBrojListener.pronadji(txtDok,"narudzba_period","DOK"," WHERE "+" SKLAID=?  "+(Opcije.viseGodina ? "AND GODINA=? " : ""), paramsDok);
	                	return true;
	                }else
	            if (dok == 0)
	                {
	                	SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument!");
		            	SwingUtil.setFocusTo(txtDok, true);
		            	return false;
	                }else if (aControl == txtDpor)
	                	return true;
	            else if (aControl == txtSifras2)
	                {
	                    return true;
	                }else if (aControl == txtKomitent)
	                {
	                    return true;
	                }else if (aControl == txtGrupa)
	                {
	                    return true;
	                }else if (aControl == txtPodgrupa)
	                {
	                    return true;
	                }else
	            if (aControl == txtBarOd)
					{
	                	// While the "to" code is still empty, leaving "from" copies its code
	                	// there, so typing 1234 only in "from" gives the range 1234 to 1234.
	                	if(bardo.equalsIgnoreCase("0"))
	                		txtBarDo.setText(txtBarOd.getText().length() > 0 ? barod : "");

	                	// Binding the browse again gives it the sklaid resolved above.
	                	KeyListeners.poveziBrowseArtikal(txtBarOd,application,sklaid,godina,potvrda);

	                	return true;
					}else
					{
					//šifra i naziv artikla "od" prema unesenom kodu
	                if (txtBarOd.getText().length() > 0)
					{
	                	// The nomen lookup runs only when the code changed since the last one,
	                	// with Procedure.nadjiNomenId giving the ID; when no article is found the
	                	// code itself is parsed as an article number, so "ABC" gives 0.
	                	if (!barod.equalsIgnoreCase(barOdStari))
		    				{
		    					barOdStari = barod;
								dodajUslov("ID",Procedure.nadjiNomenId(barod));
								rs = readTab("nomen");
								result = !rs.isEmpty();
								sifranod = result ? rs.getIntAtCol("SIFRA") : 0;
								txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
								txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
								if(rs.isEmpty()){
									sifranod = NumberUtil.strToIntDef(barod, 0);
									txtSifranOd.setText(sifranod+"");
									txtSifranOdNatpis.setText("");
								}
							}
	                }else{
	                	// For an empty "from" field barod is "0", so sifranod becomes 0 and the
	                	// field shows 0.
	                	barOdStari = barod;
	                	sifranod = NumberUtil.strToIntDef(barod, 0);
	                	txtSifranOd.setText(sifranod+"");
	                	txtSifranOdNatpis.setText("");
	                }
					}

	            // Same handling for the "to" code; sifrando then decides whether the range filter
	            // is used at all.
	            if (aControl == txtBarDo)
					{
	                	if(bardo.equalsIgnoreCase("0"))
	                		txtBarDo.setText(txtBarOd.getText().length() > 0 ? barod : "");
	                	KeyListeners.poveziBrowseArtikal(txtBarDo,application,sklaid,godina,potvrda);

	                	return true;
					}else
					{
	                if (txtBarDo.getText().length() > 0)
					{

	                	if (!bardo.equalsIgnoreCase(barDoStari))
	                		{
	                			barDoStari = bardo;
	                			dodajUslov("ID",Procedure.nadjiNomenId(bardo));
	                			rs = readTab("nomen");
	                			result = !rs.isEmpty();
	                			sifrando = result ? rs.getIntAtCol("SIFRA") : 0;
                				txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                				txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                				if(rs.isEmpty()){
                					sifrando = NumberUtil.strToIntDef(bardo, 0);
                					txtSifranDo.setText(sifrando+"");
                					txtSifranDoNatpis.setText("");
                				}
		                }
					}else{
	                	barDoStari = bardo;
	                	sifrando = NumberUtil.strToIntDef(bardo, 0);
	                	txtSifranDo.setText(sifrando+"");
	                	txtSifranDoNatpis.setText("");
	                }
	                }


	            if (aControl == txtDatumOd)
	            	{
	            		return true;
	            	}else
	            if (datumOd == null)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum perioda!");
						SwingUtil.setFocusTo(txtDatumOd, true);
						return false;
				 	}else
	            if (aControl == txtDatumDo)
	            	return true;
	            else
	            if (datumDo == null)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum perioda!");
						SwingUtil.setFocusTo(txtDatumDo, true);
						return false;
				  	}else
	            if (datumOd.after(datumDo))
					{
						SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
						SwingUtil.setFocusTo(txtDatumOd, true);
						return false;
					}else
	            if (aControl == txtBrDan)
					{
						// Leaving the day-count field replaces the typed value with the count
						// brojRadnihDana returns.
						txtBrDan.setText(brojRadnihDana(datumOd,datumDo)+"");
						return true;
					}else
	            if (brdan == 0)
	            	{
						// brdan divides PDI and Narudzba in the query, so 0 is refused here and
						// focus goes back to the start date.
						SwingUtil.prikaziNeispravanUnos(this, "U prethodnom periodu nije bilo prodaje!");
						SwingUtil.setFocusTo(txtDatumOd, true);
						return false;
	            	}else
	            if (aControl == txtDatumOd2)
	            	{
						// The second and third ranges are optional, but one with only one end
						// fails, as does one whose start is after its end.
						return true;
					}else
	            if (aControl == txtDatumDo2)
	            	{
						return true;
					}else
	            if (datumOd2 == null && datumDo2 != null)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum perioda!");
						SwingUtil.setFocusTo(txtDatumOd2, true);
						return false;
					}else
	            if (datumOd2 != null && datumDo2 == null)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum perioda!");
						SwingUtil.setFocusTo(txtDatumDo2, true);
						return false;
					}else
	            if ((datumOd2 != null && datumDo2 != null)  && datumOd2.after(datumDo2))
					{
						SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
						SwingUtil.setFocusTo(txtDatumOd2, true);
						return false;
					}else
	            if (aControl == txtBrDan2)
	            	{
						txtBrDan2.setText(brojRadnihDana(datumOd2,datumDo2)+"");
						return true;
	            	}else
	            if (aControl == txtDatumOd3)
	            	{
	            		return true;
	            	}else
	            if (aControl == txtDatumDo3)
	            	{
	            		return true;
	            	}else
	            if (datumOd3 == null && datumDo3 != null)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unesite početni datum perioda!");
						SwingUtil.setFocusTo(txtDatumOd3, true);
						return false;
					}else
	            if (datumOd3 != null && datumDo3 == null)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji datum perioda!");
						SwingUtil.setFocusTo(txtDatumDo3, true);
						return false;
					}else
	            if ((datumOd3 != null && datumDo3 != null)  && datumOd3.after(datumDo3))
					{
						SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
						SwingUtil.setFocusTo(txtDatumOd3, true);
						return false;
					}else
	            if (aControl == txtBrDan3)
	            	{
						txtBrDan3.setText(brojRadnihDana(datumOd3,datumDo3)+"");
		                return true;
	            	}else
	            if (aControl == txtPeriod)
	            	return true;
	            else
	            if (aControl == txtRabat)
	            	return true;
	            else
	            if (aControl == txtRadiFokusa)
	            	{
						// Reaching the zero-width field runs upis().
						upis();
						return true;
					}
	            else
					return true;

	          }else
	        	  	{
		        	// Reached when the warehouse is not found, or is marked "C" for a user whose
		        	// ovlascenje is not 4.
		        	SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
            		SwingUtil.setFocusTo(txtSifras, true);
            		return false;
	        	  	}
			}


		/**
		 * Reacts to selection in tblSpisak only. A plain selection loads article data and receipts
		 * into the side tables; in edit mode the OPIS column opens a text dialog and saves the
		 * row, the code column adds an article row, and other columns open article frames.
		 */
		@Override
		public void onItemSelect(int aRow, String aColumnName,String aTablename,boolean aEditMode)
	    	{
				if (!aTablename.equals("tblSpisak"))
					return;
				if (aColumnName.equalsIgnoreCase("OPIS") && aEditMode)
				{
					UnosStringaDialog unosStringa = new UnosStringaDialog(application.getMainFrame(),pom_porudzba.getStringAtCol(aRow, aColumnName),300);

					if (unosStringa.execute())
						pom_porudzba.setValueAt(unosStringa.vratiString(),aRow, aColumnName);

					// upis(aRow) writes the row when its correction is nonzero and otherwise
					// deletes any saved row, so an OPIS entered without a correction is not kept.
					upis(aRow);
					return;
				}
				//Podaci o artiklu u tblSpisak1 i ulazi u tblSpisak2
				int red = tblSpisak.convertRowIndexToModel(aRow);

				// Order of ? marks in the article query: C.SKLAID in the cenovnik join, C.GODINA
				// when several years are kept, then B.KOD in the WHERE, which gets the row's Kod.
				ArrayList<Object> params = new ArrayList<Object>();

				params.add(sklaid);
				if (Opcije.viseGodina)
					params.add(godina);

				params.add(pom_porudzba.getStringAtCol(red, "Kod"));

				String sql =    "SELECT N.KATBROJ, N.NAZIV, C.NABCENA,C.FAKTCENA, C.PRODCENA, (L.KOLUL-L.KOLIZ-L.KOLREZ) AS LAGER " +
								"FROM nomen AS N "+
								"LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID " +
								"LEFT OUTER JOIN cenovnik AS C ON C.SKLAID = ?  "+(Opcije.viseGodina ? " AND C.GODINA=?" : " ")+" AND C.NOMENID=N.ID "+
								"LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=C.GODINA" : "")+" AND L.NOMENID=C.NOMENID "+
								" WHERE B.KOD=?  ";
				// Only trend runs the article query and shows its table; the SQL text is built
				// either way.
				if(Dodatak.trend())
				{
				pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
				configureTable1();
				}

				// Receipts of the row's article: warehouse code, document type "UL" and article
				// code, newest first; under trend Kol is cast to an integer and an Eurcen column
				// is derived from FAKTCEN.
				params = new ArrayList<Object>();
				params.add(sifras);
				params.add("UL");
				params.add(pom_porudzba.getIntAtCol(red, "Sifra"));

			     sql = "select P.DPO as Datum, P.DOK Dok, K.SIFRA AS Komt,K.NAZIV  as Naziv, "+
			     		(Dodatak.trend() ? " CAST(PS.KOL AS SIGNED INTEGER)  " : "PS.KOL")+" as Kol, PS.NABCEN as Nabcen, " +
			     		"PS.FAKTCEN as Faktcen "+(Dodatak.trend() ? ",ROUND(PS.FAKTCEN/1.95583,3) as Eurcen " : "")+
			     		" FROM promets as PS "+
			     		" LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID "+
			     		" LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID "+
			     		" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID "+
			     		" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "+
			     		" where S.SIFRA=?  "+
			     		" and P.VRPROM=?  "+
			     		" AND N.SIFRA=? "+
			     		" order by P.DPO desc";

				pom_kartica2 = DataCollector.vratiKursorZa(sql, params);
				configureTable2();

				if(aEditMode)
				{
					// In edit mode the code column, Kod under trend and Sifra otherwise, starts
					// adding an article.
					if( aColumnName.equals(Dodatak.trend() ? "Kod" : "Sifra"))
					{
						String orderBy = radioNaziv.isSelected() ? "N.NAZIV,N.SIFRA" : Dodatak.trend() ? " N.KATBROJ" : "N.SIFRA";
						String opc_polje = "CENA";
				        String IZBOR = radioPoKatBroju.isSelected() ? " N.KATBROJ" : " N.BAR_KOD";
				        String lagcen = "";
						int zaokruziNa = checkZaokruzivanje.isSelected() ? 0 : 3;

						if(vrsta_skladista.equals("N")) { opc_polje = "CENA"; }
						if(vrsta_skladista.equals("V")) { opc_polje = "CENAM";}
						if(vrsta_skladista.equals("W")) { opc_polje = "VELEP2";}
						if(vrsta_skladista.equals("M")) { opc_polje = "MALCEN";}
						if(vrsta_skladista.equals("Q")) { opc_polje = "MALCEN2";}
						if(!vrsta_skladista.equalsIgnoreCase("P"))
						{
							lagcen = (Opcije.cenovnik ? "C.PRODCENA" : ("N." + opc_polje));
						}
						else
						{
							lagcen = "(if((L.KOLUL-L.KOLIZ>0),round((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.000))";
						}

						// txtBar is set to "0", bound to the article browse for the current
						// warehouse and year and passed to BrowseListener.odreagujZa; whatever
						// text it holds afterwards is taken as the chosen article.
						txtBar.setText("0");
						KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
						BrowseListener.odreagujZa(txtBar);

						//artikal izabran u browse-u
						String pom_artikal = txtBar.getText().trim();

					// If the chosen code already has a row, that row is scrolled into view with
					// its Korekcija cell selected and nothing is added.
					if(pom_artikal.length() != 0)
					{
						//ako je artikal već u tabeli, samo se prikazuje
						for(int i = 0; i < pom_porudzba.getRowCount();i++)
						{
							if(pom_artikal.equals(pom_porudzba.getStringAtCol(i, Dodatak.trend() ? "Kod" : "Sifra")))
							{
								makeRowVisible(tblSpisak, i);
								tblSpisak.changeSelection(i, 16, false, false);
								return;
							}
						}
					}

					// Same sale-type filter as printPressed, except that outside trend a PI
					// document counts only when P.PRSID equals S.VEZNOID.
					String sqlProdajaVrste = "";
					if (Dodatak.trend())
					{
						sqlProdajaVrste = " AND (P.VRPROM = 'XX' ";
						if (checkProdajaSaIzlaz.isSelected())
							sqlProdajaVrste += " OR P.VRPROM = 'IZ' OR P.VRPROM = 'GR' ";
						if (checkProdajaSaPrenosnicama.isSelected())
							sqlProdajaVrste += " OR P.VRPROM = 'PI'";
						sqlProdajaVrste += ")";
					}
					else
						sqlProdajaVrste = checkProdajaSaPrenosnicama.isSelected() ? " AND ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR' OR (P.VRPROM = 'PI' AND P.PRSID=S.VEZNOID)) " : " AND ( ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR') ) ";

					// parametri redom kojim se pojavljuju u upitu
					ArrayList<Object> params5 = new ArrayList<Object>();

					//Prodato
					params5.add(datumOd); params5.add(datumDo);
					// In this query the dates' ? marks sit in the SELECT list, ahead of every
					// join, so dates are bound first: two per aggregate for promet and two more
					// for predrac when reservations are on, in the order Prodato, PDI, Prodato2,
					// PDI2, Prodato3, PDI3.
					if(checkProdajaSaRezervacijama.isSelected()){
						params5.add(datumOd); params5.add(datumDo);
					}
					//PDI
					params5.add(datumOd); params5.add(datumDo);
					if(checkProdajaSaRezervacijama.isSelected()){
						params5.add(datumOd); params5.add(datumDo);
					}
					//Prodato2
					params5.add(datumOd2); params5.add(datumDo2);
					if(checkProdajaSaRezervacijama.isSelected()){
						params5.add(datumOd2); params5.add(datumDo2);
					}
					//PDI2
					params5.add(datumOd2); params5.add(datumDo2);
					if(checkProdajaSaRezervacijama.isSelected()){
						params5.add(datumOd2); params5.add(datumDo2);
					}
					//Prodato3
					params5.add(datumOd3); params5.add(datumDo3);
					if(checkProdajaSaRezervacijama.isSelected()){
						params5.add(datumOd3); params5.add(datumDo3);
					}
					//PDI3
					params5.add(datumOd3); params5.add(datumDo3);
					if(checkProdajaSaRezervacijama.isSelected()){
						params5.add(datumOd3); params5.add(datumDo3);
					}

					// The three Narudzba aggregates repeat the sums only when period is nonzero;
					// with reservations off and a period set the dates number 18 in all.
					if(period != 0)
					{
						//Narudzba, Narudzba2, Narudzba3
						params5.add(datumOd); params5.add(datumDo);
						if(checkProdajaSaRezervacijama.isSelected()){
							params5.add(datumOd); params5.add(datumDo);
						}

						params5.add(datumOd2); params5.add(datumDo2);
						if(checkProdajaSaRezervacijama.isSelected()){
							params5.add(datumOd2); params5.add(datumDo2);
						}

						params5.add(datumOd3); params5.add(datumDo3);
						if(checkProdajaSaRezervacijama.isSelected()){
							params5.add(datumOd3); params5.add(datumDo3);
						}
					}

					// After the dates come NAR.DOK in the join, then the warehouse or warehouses,
					// C.GODINA and the article code in the WHERE.
					params5.add(dok);
					params5.add(sklaid);
					if(sklaid2 != 0)
						params5.add(sklaid2);
					if (Opcije.viseGodina)
						params5.add(godina);
					params5.add(pom_artikal);

					// Each aggregate adds PS.KOL only for movements that joined a promet row
					// (ISNULL(P.DOK)=0) of the chosen types inside the range, and 0 otherwise, so
					// one query gives all three ranges for the single article picked by N.KATBROJ
					// under trend or N.SIFRA. Stock and proposals follow the main query's
					// formulas, with missing stock taken as 0.
					String sql4 = "SELECT N.SIFRA Sifra,"+IZBOR+" Kod,N.FAB_BROJ Fab_br,N.NAZIV Naziv,N.JM,"+lagcen+" "+Nazivi.Cijena(false)+" ,"+
						" (SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+"AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						"))Prodato,"+
						"(ROUND(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ'  AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")/"+brdan+",3)) PDI,"+
						"(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")) Prodato2,"+
						"(ROUND(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ'  AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")/"+brdan2+",3)) PDI2,"+
						"(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")) Prodato3,"+
						"(ROUND(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ'  AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")/"+brdan3+",3)) PDI3,"+
						"IFNULL((COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),0.00) Lager,"+
						(period != 0 ?
						(" GREATEST(IFNULL((ROUND("+period+"*(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")/"+brdan+")-(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),"+
						zaokruziNa+")),0.00),0.00) Narudzba,")
						:
						"IFNULL((L.KOLIZ-L.KOLIZ),0.00) Narudzba,")+
						(period != 0 ?
						(" GREATEST(IFNULL((ROUND("+period+"*(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+" AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")/"+brdan2+")-(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),"+
						zaokruziNa+")),0.00),0.00) Narudzba2,")
						:
						"IFNULL((L.KOLIZ-L.KOLIZ),0.00) Narudzba2,")+
						(period != 0 ?
						(" GREATEST(IFNULL((ROUND("+period+"*(SUM("+"IFNULL(IF(ISNULL(P.DOK)=0"+sqlProdajaVrste+"AND (P.DPO BETWEEN ? AND ? ) ,PS.KOL,(PS.KOL-PS.KOL)),0.00)"+
						(checkProdajaSaRezervacijama.isSelected() ? " + IFNULL(IF(ISNULL(RZ.DOK)=0 AND RZ.VRPROM='RZ' AND (RZ.DPO BETWEEN ? AND ? ) ,RZS.KOL,(RZS.KOL-RZS.KOL)),0.00)" : "")+
						")/"+brdan3+")-(COALESCE(L.KOLUL,0) - COALESCE(L.KOLIZ,0) - COALESCE(L.KOLREZ,0) + COALESCE(L1.KOLUL,0)-COALESCE(L1.KOLIZ,0)-COALESCE(L1.KOLREZ,0)),"+
						zaokruziNa+")),0.00),0.00) Narudzba3,")
						:
						"IFNULL((L.KOLIZ-L.KOLIZ),0.00) Narudzba3,")+
						" IFNULL((NAR.KOREKCIJA),0.00) Korekcija,"+
						(Dodatak.msprom() ? "N.KOMPAK KP,N.TRANSPORTNO_PAKOVANJE TP," : "")+
						"IFNULL(NAR.OPIS,IFNULL(NO.OPIS1,'')) Opis,(K.SIFRA) SIFRAK,(K.NAZIV)NAZIV_KOMT,('U') OZNAKA,K.ADRESA,K.TEL,(M.NAZIV)MESTO,"+
						" K.IDENTBROJ,K.PDVBROJ,K.MATICNI,((IF(K.PDV='D','OBVEZNIK PDV-A','NIJE OBVEZNIK PDV-A'))) OBVEZNIK,"+
						" (C.NABCENA)NABCENA,(POR.PROCENAT)PDV,IFNULL((L.KOLUL-L.KOLUL),0.00) RABAT,"+
						" IFNULL((L.KOLUL-L.KOLUL),0.00) IZNOS,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS1,IFNULL((L.KOLUL-L.KOLUL),0.00)IZNOS2"+
						" FROM cenovnik AS C"+
						" LEFT OUTER JOIN promets AS PS ON PS.NOMENID=C.NOMENID"+
						" LEFT OUTER JOIN promet AS P ON P.SKLAID=C.SKLAID  AND P.ID=PS.PROMETID"+
						(checkProdajaSaRezervacijama.isSelected() ? " LEFT OUTER JOIN predracs AS RZS ON RZS.NOMENID=C.NOMENID LEFT OUTER JOIN predrac AS RZ ON RZ.SKLAID=C.SKLAID  AND RZ.ID=RZS.PREDRACID" : "")+
						" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID "+(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+"  AND PS.NOMENID=L.NOMENID"+
						" LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID"+
						(radioPoProizvodjacu.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID" : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID")+
						" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"+
						" LEFT OUTER JOIN skla AS S ON C.SKLAID = S.ID"+
						" LEFT OUTER JOIN lager AS L1 ON L1.SKLAID= S.VEZNOID "+(Opcije.viseGodina ? " AND L1.GODINA=C.GODINA " : "")+"AND C.NOMENID = L1.NOMENID"+
						" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID"+
						" LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"+
						" LEFT OUTER JOIN narudzba_period AS NAR ON  C.SKLAID=NAR.SKLAID "+(Opcije.viseGodina ? " AND C.GODINA=NAR.GODINA" : "")+" AND ?=NAR.DOK AND  C.NOMENID=NAR.NOMENID "+
						" WHERE "+
						(sklaid2 != 0 ? "C.SKLAID IN( ?, ?) " : "C.SKLAID = ? ")+
						(Opcije.viseGodina ? " AND C.GODINA=? " : "")+
						(Dodatak.trend() ? " AND N.KATBROJ = ? " : " AND N.SIFRA = ? ")+
						" GROUP BY C.NOMENID "+
						" ORDER BY "+orderBy;

					// Index 16 is again the Korekcija column.
					CursorTableModel pom_kartica_artikal = DataCollector.vratiKursorZa(sql4,params5, new Integer[]{16});

					if (!pom_kartica_artikal.isEmpty())
						{
							// The new row goes right below the selected one, shifting later rows
							// down by one, and its Korekcija cell gets the selection.
							pom_porudzba.insertRow(red+1, pom_kartica_artikal.getRow(0));
							configureTable();
							makeRowVisible(tblSpisak, red+1);
							tblSpisak.changeSelection(red+1, 16, false, false);
						}
					return;
					}else
					if(Dodatak.trend() && aColumnName.equals("Naziv"))
					{
						// Under trend, Naziv in edit mode opens LagerSkraceni for the warehouse
						// and the row's Kod.
						LagerSkraceni fr = new LagerSkraceni(application, sifras, pom_porudzba.getStringAtCol(red, "Kod"));
						application.showFrame(fr);
						return;
					}else
					{
						// Any other column opens the article card for the warehouse, year and the
						// range from the row's Sifra to the same Sifra.
						IzvjestajPrometKarticaArtikla fr = new IzvjestajPrometKarticaArtikla(application,sifras, godina,pom_porudzba.getIntAtCol(red, "Sifra"),pom_porudzba.getIntAtCol(red, "Sifra"));
				        application.showFrame(fr);
					}
				}

				// The base handler gets the model index, not the view index.
				super.onItemSelect(red, aColumnName, aTablename, aEditMode);
	    	}

		/**
		 * Leaving a cell saves that row with upis and clears the typing state, so the next cell
		 * starts with an empty buffer and korekcija 0.
		 */
		public void onItemDeselect(int row,int aColumn,boolean aEditMode)
	    	{
				SystemOut.println("arow11:-------"+row);
				// The view row is turned into the model row before saving.
				row = tblSpisak.convertRowIndexToModel(row);
				SystemOut.println("convertRowIndexToModel:-------"+row);
				SystemOut.println("korekcija:--------"+korekcija);
				upis(row);

				stara_korekcija="";
				tacka = false;
				korekcija = 0;
				SystemOut.println("arow11:++++"+row);
				SystemOut.println("korekcija----:"+korekcija);
	    	}

		/** Unos korekcije kucanjem u tabeli, znak po znak. */
		public void onItemInput(int row,int aColumn,char znak)
	    	{
			// Builds the correction from keys typed into the current cell: the first accepted key
			// replaces the value, later digits are appended, and after '.' the next digit follows
			// a decimal point. Typing 5, 2, '.' and 5 gives 5, 52, then 52.5, each written into
			// Korekcija at once; saving waits for onItemDeselect.
			boolean predznak=false;
			SystemOut.println("znak----"+znak);
			SystemOut.println("znak----"+(znak == '\u007f'));
			SystemOut.println("znak----"+(znak == '\u0080'));

			row = tblSpisak.convertRowIndexToModel(row);

			// True once the buffer holds text, i.e. after the first accepted key in this cell.
			boolean nastavikucanje=(stara_korekcija.length() > 0) ? true : false;
			SystemOut.println("arow11:---1121----"+row);
			SystemOut.println("stara_korekcija:---1121----"+stara_korekcija);

			// sStanje is the parsed value, with -1 for text that does not parse: with an empty
			// buffer the key itself is parsed, a '-' placed first; once typing has started only
			// the new key is parsed, so any digit passes.
			double sStanje = NumberUtil.strToDoubleDef(stara_korekcija.length() <= 0 ?
					(!(znak+"").equals("-") && !(znak+"").equals("+") ? ((stara_korekcija+znak)) : ((znak+"").equals("-") ? (znak+stara_korekcija) : stara_korekcija.substring(stara_korekcija.indexOf("-")+1))) :
						(znak+""), -1);

			// A '.' only sets tacka; the test below keeps it from changing the value.
			if((znak+"").equals("."))
				tacka = true;
			if((znak+"").equals("+") || (znak+"").equals("-") )
				predznak = true;

			if(sStanje != -1 && !(znak+"").equals("."))
			{
				if(!nastavikucanje)
				{
					// The first accepted key becomes the whole buffer, replacing what the cell
					// held.
					stara_korekcija = sStanje+"";
					stara_korekcija = znak+"";
					korekcija = NumberUtil.strToDoubleDef(stara_korekcija, 0);
					nastavikucanje = false;
				}
				else
				{
					// After a '.', the digit is appended as "." plus the digit, turning "52" into
					// "52.5"; a sign key replaces the buffer with the integer part of sStanje.
					stara_korekcija = predznak ? ((int) sStanje)+"" :(stara_korekcija+(tacka ? ("."+znak) :znak));
					korekcija = NumberUtil.strToDoubleDef(stara_korekcija, 0);

					tacka = false; predznak = false;
				}
				// Only pom_porudzba changes here; narudzba_period is written by upis when the cell
				// is left.
				pom_porudzba.setValueAt(korekcija, row, "Korekcija");
				SystemOut.println("arow11:---11----"+row);
				SystemOut.println("stara_korekcija:---11----"+stara_korekcija);
			}
		}


		@Override
		public void posleUspeleAkcije()
	    	{
				super.posleUspeleAkcije();
	    	}

		/**
		 * Loads the header of document dok for the current warehouse, and year when several are
		 * kept, from narudzba_period; upis repeats the header in each article row, so any row
		 * found carries it. slogPronadjen tells naEkran whether the document exists, and without
		 * one every value here is reset.
		 */
		@Override
		public boolean citanje()
			{

				// saEkrana supplies dok; sklaid is the one set by the last warehouse check.
				saEkrana();

				dodajUslov("SKLAID",sklaid);
				if (Opcije.viseGodina)
		            dodajUslov("GODINA",godina);
				dodajUslov("DOK",dok);

				 CursorTableModel pom = readTab("narudzba_period");
	             slogPronadjen = !pom.isEmpty();
	             dpor = slogPronadjen ? pom.getDateAtCol("DATUM") : null;
	             // SKLAID2 is stored and read only for city.
	             if (Dodatak.city())
	            	 sklaid2 = slogPronadjen ? pom.getIntAtCol("SKLAID2") : 0;
	             komtid = slogPronadjen ? pom.getIntAtCol("KOMTID") : 0;
	             grupaid = slogPronadjen ? pom.getIntAtCol("GRUPAID") : 0;
	             podgrupaid = slogPronadjen ? pom.getIntAtCol("PODGRUPAID") : 0;
	             //artikli od/do
	             int nomenid_od = slogPronadjen ? pom.getIntAtCol("NOMENID_OD") : 0;
	             // The article range is stored as nomen IDs and mapped back to article codes
	             // further down.
	             int nomenid_do = slogPronadjen ? pom.getIntAtCol("NOMENID_DO") : 0;
	             //datumi perioda
	             datumOd = slogPronadjen ? pom.getDateAtCol("DATUM_OD") : null;
	             datumDo = slogPronadjen ? pom.getDateAtCol("DATUM_DO") : null;
	             datumOd2 = slogPronadjen ? pom.getDateAtCol("DATUM_OD2") : null;
	             datumDo2 = slogPronadjen ? pom.getDateAtCol("DATUM_DO2") : null;
	             datumOd3 = slogPronadjen ? pom.getDateAtCol("DATUM_OD3") : null;
	             datumDo3 = slogPronadjen ? pom.getDateAtCol("DATUM_DO3") : null;

	             period = slogPronadjen ? pom.getIntAtCol("PERIOD") : 0;

	             //šifre na osnovu ID-ova
	             if (Dodatak.city())
	                 {
	                	 dodajUslov("ID",sklaid2);
	                	 pom = readTab("skla");
	                	 sifras2 = !pom.isEmpty() ? pom.getIntAtCol("SIFRA") : 0;
	                 }

	             // Each stored ID is turned back into the code the screen shows; when no row is
	             // found the code becomes 0 or empty.
	             dodajUslov("ID",komtid);
	             pom = readTab("komt");
	             sifrak = !pom.isEmpty() ? pom.getIntAtCol("SIFRA") : 0;

	             dodajUslov("ID",grupaid);
	             pom = readTab("grupa");
	             grupa = !pom.isEmpty() ? pom.getIntAtCol("SIFRA") : 0;

	             dodajUslov("ID",podgrupaid);
	             pom = readTab("podgrupa");
	             podgrupa = !pom.isEmpty() ? pom.getStringAtCol("SIFRA") : "";

	             //artikal od
			 	 dodajUslov("ID",nomenid_od);
			 	 pom = readTab("nomen");
	             sifranod = !pom.isEmpty() ? pom.getIntAtCol("SIFRA") : 0;
	             // Under trend the "from" field shows the catalog number, and naEkran leaves it
	             // untouched.
	             if (Dodatak.trend())
	             {
	             //prikaz kataloškog broja
	             txtBarOd.setText(!pom.isEmpty() ? pom.getStringAtCol("KATBROJ") : "");
	             }
	             //artikal do
			 	 dodajUslov("ID",nomenid_do);
			 	 pom = readTab("nomen");
				 sifrando = !pom.isEmpty() ? pom.getIntAtCol("SIFRA") : 0;
				 if (Dodatak.trend())
	                 {
	                 //prikaz kataloškog broja
	                 txtBarDo.setText(!pom.isEmpty() ? pom.getStringAtCol("KATBROJ") : "");
	                 }
				return true;
			}


		/** Broj dana u periodu u kojima je bilo prodaje. */
		public long brojRadnihDana(Date datumOd, Date datumDo)
			{
				// Counts distinct P.DPO dates with sales of the chosen types in warehouse sklaid
				// between the two dates, both included: sales on the 3rd, 3rd, 5th and 9th give 3.
				// A null date gives 0. Only promet and only sklaid are read, so reservations and
				// the second warehouse add no days.
				long rez = 0;

				if(datumOd != null && datumDo != null)
					{
						String sqlProdajaVrste = "";

						// The sale-type filter matches printPressed's for trend; outside trend PI
						// counts only when P.PRSID equals S.VEZNOID, which is why skla is joined.
						if (Dodatak.trend())
						{
							sqlProdajaVrste = " AND (P.VRPROM = 'XX' ";
							if (checkProdajaSaIzlaz.isSelected())
								sqlProdajaVrste += " OR P.VRPROM = 'IZ' OR P.VRPROM = 'GR' ";
							if (checkProdajaSaPrenosnicama.isSelected())
								sqlProdajaVrste += " OR P.VRPROM = 'PI'";
							sqlProdajaVrste += ")";
						}
						else
							sqlProdajaVrste = checkProdajaSaPrenosnicama.isSelected() ? " AND ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR' OR (P.VRPROM = 'PI' AND P.PRSID=S.VEZNOID)) " : " AND ( ( P.VRPROM = 'IZ' OR P.VRPROM = 'GR') ) ";

						ArrayList<Object> params = new ArrayList<Object>();

						params.add(sklaid);
						params.add(datumOd);
						params.add(datumDo);
						String sql = "SELECT DISTINCT P.DPO FROM promet AS P " +
								"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "+
								"WHERE P.SKLAID= ? "+sqlProdajaVrste+
								" AND P.DPO>=? AND P.DPO<=?";
						CursorTableModel pom_pp = DataCollector.vratiKursorZa(sql, params);
						// The number of distinct dates returned is the result.
						rez = !pom_pp.isEmpty() ?  pom_pp.getRowCount() : 0;
					}

				return rez;
			}


		/**
		 * Returns false and deletes nothing; rows leave narudzba_period only through upis when a
		 * row's correction is 0.
		 */
		public boolean brisanje()
			{
				return false;
			}


		/** Presents found (or n/a) data. */
		public void naEkran()
            {
				// Shows a loaded document, or for a new one today's date and empty fields; names
				// are then refreshed, day counts recomputed from the dates, since they are not
				// stored, and the proposal query rerun.
				txtDpor.setText(slogPronadjen ? Util.formatDate(dpor) : Util.formatDate(new Date()));
	            if (Dodatak.city())
	            	txtSifras2.setText(slogPronadjen ? String.valueOf(sifras2) : "");
	            txtKomitent.setText(slogPronadjen ? String.valueOf(sifrak) : "");
	            txtGrupa.setText(slogPronadjen ? String.valueOf(grupa) : "");
	            txtPodgrupa.setText(slogPronadjen ? String.valueOf(podgrupa) : "");
	            //za trend je kod već postavljen u citanje()
	            if(!Dodatak.trend() || !slogPronadjen )
	            	 txtBarOd.setText(slogPronadjen ? String.valueOf(sifranod) : "");

	            txtSifranOd.setText(slogPronadjen ? ""+sifranod : "");
	            if(!Dodatak.trend() || !slogPronadjen )
	            	 txtBarDo.setText(slogPronadjen ? String.valueOf(sifrando) : "");

	            txtSifranDo.setText(slogPronadjen ? ""+sifrando : "");

	            txtDatumOd.setText(slogPronadjen ? Util.formatDate(datumOd) : "");
	            txtDatumDo.setText(slogPronadjen ? Util.formatDate(datumDo) : "");
	            txtDatumOd2.setText(slogPronadjen ? Util.formatDate(datumOd2) : "");
	            txtDatumDo2.setText(slogPronadjen ? Util.formatDate(datumDo2) : "");
	            txtDatumOd3.setText(slogPronadjen ? Util.formatDate(datumOd3) : "");
	            txtDatumDo3.setText(slogPronadjen ? Util.formatDate(datumDo3) : "");
	            txtPeriod.setText(slogPronadjen ? String.valueOf(period) : "");
				//Nazivi za skladište, komitent, grupe, artikle
				if (Dodatak.city())
					NazivPoKljucuListener.odreagujZa(txtSifras2);
				NazivPoKljucuListener.odreagujZa(txtKomitent);
				NazivPoKljucuListener.odreagujZa(txtGrupa);
				NazivPoKljucuListener.odreagujZa(txtPodgrupa);
				NazivPoKljucuListener.odreagujZa(txtBarOd);
				NazivPoKljucuListener.odreagujZa(txtBarDo);

		        // Day counts come from brojRadnihDana, so they reflect current sales data and
		        // checkboxes rather than what was seen when the document was saved.
		        txtBrDan.setText(brojRadnihDana(datumOd,datumDo)+"");
				txtBrDan2.setText(brojRadnihDana(datumOd2,datumDo2)+"");
				txtBrDan3.setText(brojRadnihDana(datumOd3,datumDo3)+"");
				// A null control skips validation; printPressed still rereads the fields just
				// filled through saEkrana.
				printPressed(null,"Narudžba","");
            }


		/** Headers for tablescrollers. */
		@Override
		protected void configureTable()
            {
	        	// Runs only once a query has produced columns. Widths 0,0,0 hide a column: trend
	        	// shows Kod and Fab_br and hides Sifra and the PDI columns, other installs the
	        	// reverse; supplier and amount columns stay hidden but remain in the model for
	        	// printing.
	        	if (pom_porudzba.getColumnCount() != 0)
	        	{
	        		tblSpisak.setModel(pom_porudzba);
	        		tblSpisak.setName("tblSpisak");

					if (Dodatak.trend())
						{
							SwingUtil.setColumn(tblSpisak,"Sifra",0,0,0);
							SwingUtil.setColumn(tblSpisak,"Kod",25,95,120);
							SwingUtil.setColumn(tblSpisak,"Fab_br",2,5,120);
						}
					else
						{
							SwingUtil.setColumn(tblSpisak,"Sifra",10,40,85);
							SwingUtil.setColumn(tblSpisak,"Kod",0,0,0);
							SwingUtil.setColumn(tblSpisak,"Fab_br",0,0,0);
						}

	                SwingUtil.setColumn(tblSpisak,"Naziv",   		30,100,340);
	                SwingUtil.setColumn(tblSpisak,"JM",  			0,0,0);
	                SwingUtil.setColumn(tblSpisak, Nazivi.Cijena(false), 10,30,90);
	                SwingUtil.setColumn(tblSpisak,"Prodato",      	20,40, 90);
	                if (Dodatak.trend())
						SwingUtil.setColumn(tblSpisak,"PDI",    	0,0,0);
					else
						SwingUtil.setColumn(tblSpisak,"PDI",    	5,15, 30);
	                SwingUtil.setColumn(tblSpisak,"Prodato2",      	20,40, 90);
	                if (Dodatak.trend())
						SwingUtil.setColumn(tblSpisak,"PDI2",    	0,0,0);
					else
						SwingUtil.setColumn(tblSpisak,"PDI2",    	5,15, 30);
					SwingUtil.setColumn(tblSpisak,"Prodato3",     20,40, 90);
	                if (Dodatak.trend())
						SwingUtil.setColumn(tblSpisak,"PDI3",    	0,0,0);
					else
						SwingUtil.setColumn(tblSpisak,"PDI3",    	5,15, 30);

	                SwingUtil.setColumn(tblSpisak,"Lager",        	20,35, 90);
					SwingUtil.setColumn(tblSpisak,"Narudzba",      	20,45, 90);
					SwingUtil.setColumn(tblSpisak,"Narudzba2",      	20,50, 90);
					SwingUtil.setColumn(tblSpisak,"Narudzba3",      	20,50, 90);
					SwingUtil.setColumn(tblSpisak,"Korekcija",      	20,50, 90);
					if (Dodatak.msprom())
					{
						SwingUtil.setColumn(tblSpisak,"KP",      	10,20, 50);
						SwingUtil.setColumn(tblSpisak,"TP",      	10,30, 50);
					}
					SwingUtil.setColumn(tblSpisak,"Opis",      	    5,8, 90);
					SwingUtil.setColumn(tblSpisak,"SIFRAK",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"NAZIV_KOMT",     0,0, 0);
					SwingUtil.setColumn(tblSpisak,"OZNAKA",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"ADRESA",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"TEL",      	    0,0, 0);
					SwingUtil.setColumn(tblSpisak,"MESTO",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"IDENTBROJ",      0,0, 0);
					SwingUtil.setColumn(tblSpisak,"PDVBROJ",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"MATICNI",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"OBVEZNIK",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"NABCENA",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"PDV",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"RABAT",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"IZNOS",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"IZNOS1",      	0,0, 0);
					SwingUtil.setColumn(tblSpisak,"IZNOS2",      	0,0, 0);


	                // Selects row 0 at column 16, Korekcija, and focuses the table so typing goes
	                // straight into the correction.
	                if (tblSpisak.getRowCount() > 0)
		            {
						//fokus na koloni za unos korekcije
						tblSpisak.addRowSelectionInterval(0, 0);
						tblSpisak.addColumnSelectionInterval(16, 16);
						SwingUtil.setFocusTo(tblSpisak,true);
		            }
	        	}
				super.configureTable();
            }

		/**
		 * Podaci o artiklu (cijene i lager).
		 */
		@Override
		protected void configureTable1()
        {
        	if (pom_kartica1.getColumnCount() != 0)
        	{
        		tblSpisak1.setModel(pom_kartica1);
        		tblSpisak1.setName("tblSpisak1");

                SwingUtil.setColumn(tblSpisak1,"KATBROJ",  60,90, 95);
                SwingUtil.setColumn(tblSpisak1,"NAZIV",  20,30, 150);
                SwingUtil.setColumn(tblSpisak1,"NABCENA",  35,50, 75);
                SwingUtil.setColumn(tblSpisak1,"FAKTCENA",  35,50, 75);
                SwingUtil.setColumn(tblSpisak1,"PRODCENA",  35,50, 75);
                SwingUtil.setColumn(tblSpisak1,"LAGER",  30,50, 75);
        	}
        	super.configureTable1();
        }


		/**
		 * Saves one table row: a nonzero Korekcija is written to narudzba_period under warehouse,
		 * year, document and article, with the document header repeated in the row; a zero
		 * correction deletes that row instead. onShow() runs afterwards.
		 */
		public boolean upis(int arow)
    	{
			SystemOut.println("SIFRA--"+pom_porudzba.getIntAtCol(arow, "Sifra"));
			SystemOut.println("KOREKCIJA--"+pom_porudzba.getDoubleAtCol(arow, "Korekcija"));

			if(pom_porudzba.getDoubleAtCol(arow, "Korekcija")!=0.00)
				{
					//NOMEN
		  			if (Opcije.nomenpred)
		  				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					// The article ID is found by its code, with the company code added when
					// Opcije.nomenpred is on.
					dodajUslov("SIFRA",pom_porudzba.getIntAtCol(arow, "Sifra"));
					CursorTableModel rs = findCol("nomen", "ID");
				 	int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				 	//NOMEN (ARTIKAL OD)
			  		if (Opcije.nomenpred)
			  			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				 	// The range bounds are saved as nomen IDs so citanje can restore them.
				 	dodajUslov("SIFRA",sifranod);
				 	rs = findCol("nomen", "ID");
				 	int nomenidOd = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				 	//NOMEN (ARTIKAL DO)
		  			if (Opcije.nomenpred)
		  				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
				 	dodajUslov("SIFRA",sifrando);
				 	rs = findCol("nomen", "ID");
				 	int nomenidDo = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

				 	SystemOut.println("nomenid--"+nomenid);

					dodajUslov("SKLAID",sklaid);
					if (Opcije.viseGodina)
			            dodajUslov("GODINA",godina);
					dodajUslov("DOK",dok);
					dodajUslov("NOMENID",nomenid);

					// A missing date is written as 01.01.0001.
					dodajUpis("DATUM",dpor == null ? Util.strToDate("01.01.0001") : dpor);
	                if (Dodatak.city())
	                	dodajUpis("SKLAID2",sklaid2);
					dodajUpis("KOMTID",komtid);
					dodajUpis("GRUPAID",grupaid);
					dodajUpis("PODGRUPAID",podgrupaid);
					dodajUpis("NOMENID_OD",nomenidOd);
					dodajUpis("NOMENID_DO",nomenidDo);
					dodajUpis("DATUM_OD",datumOd == null ? Util.strToDate("01.01.0001") : datumOd);
					dodajUpis("DATUM_DO",datumDo == null ? Util.strToDate("01.01.0001") : datumDo);
					dodajUpis("DATUM_OD2",datumOd == null ? Util.strToDate("01.01.0001") : datumOd2);
					dodajUpis("DATUM_DO2",datumDo == null ? Util.strToDate("01.01.0001") : datumDo2);
					dodajUpis("DATUM_OD3",datumOd == null ? Util.strToDate("01.01.0001") : datumOd3);
					dodajUpis("DATUM_DO3",datumDo == null ? Util.strToDate("01.01.0001") : datumDo3);
					dodajUpis("PERIOD",period);
					dodajUpis("KOREKCIJA",pom_porudzba.getDoubleAtCol(arow, "Korekcija"));
					dodajUpis("OPIS",pom_porudzba.getStringAtCol(arow, "Opis"));


					// insertTab receives both the key conditions and the values set above.
					insertTab("narudzba_period");

				}else
					{
		  			if (Opcije.nomenpred)
		  				dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",pom_porudzba.getIntAtCol(arow, "Sifra"));
					CursorTableModel rs = findCol("nomen", "ID");
				 	int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					dodajUslov("SKLAID",sklaid);
					if (Opcije.viseGodina)
			            dodajUslov("GODINA",godina);
					dodajUslov("DOK",dok);
					dodajUslov("NOMENID",nomenid);
					// The same key conditions select the saved row of this article for deletion.
					deleteTab("narudzba_period");
					}

			onShow();

    		return true;
    	}

		/**
		 * Ulazi artikla (kartica).
		 */
		@Override
		protected void configureTable2()
        {
        	if (pom_kartica2.getColumnCount() != 0)
        	{
        		tblSpisak2.setModel(pom_kartica2);
        		tblSpisak2.setName("tblSpisak2");

                SwingUtil.setColumn(tblSpisak2,"Datum",  50,75, 95);
                SwingUtil.setColumn(tblSpisak2,"Dok",  20,25, 40);
                SwingUtil.setColumn(tblSpisak2,"Komt",  0,0, 0);
                SwingUtil.setColumn(tblSpisak2,"Naziv",  10,30, 150);
                SwingUtil.setColumn(tblSpisak2,"Kol",  10,30, 55);
                SwingUtil.setColumn(tblSpisak2,"Nabcen",  35,50, 75);
                SwingUtil.setColumn(tblSpisak2,"Faktcen",  35,50, 75);
                if (Dodatak.trend())
                	SwingUtil.setColumn(tblSpisak2,"Eurcen",  25,40, 75);
        	}
        	super.configureTable2();
        }

		/**
		 * Runs when the zero-width field is reached; it writes nothing and returns false, saving
		 * being done row by row in upis(int).
		 */
		public boolean upis()
			{

				return false;
			}

}
