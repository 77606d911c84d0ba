/*
 * Shows the reservation documents (predrac rows) that have not yet been posted, for one warehouse,
 * change type and date range, and lets the user mark some of them for posting. onShow reads the
 * filter fields through saEkrana, fills the upper grid (pom_kartica) with one row per document,
 * and clears any marking. Ticking the O column in onItemSelect, or using oznaci, builds an ID list
 * that napuniDonju uses to fill the lower grid (pom_kartica1) with summed items and to set the
 * total fields. printPressed dispatches the button names: refresh, delete, take over orders, edit
 * an order, and open the summary posting form with the marked IDs. Many columns, joins and
 * controls switch on Opcija and Dodatak flags.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.PrikazOpisaDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import nove.Validiraj;

/**
 * Report frame built on IzvjestajMrezaFrame; tblSpisak1 and tblSpisak2 come from the superclass
 * and get their models and column setup here.
 */
public class PrometKnjizenjeRezervacijaPekara extends IzvjestajMrezaFrame
{

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtKorisnik;
	private JTextField txtSifrakNatpis;
	private JTextField txtKorisnikNatpis;
	 private JTextField txtPoslovna;
	 private JTextField txtPoslovnaNatpis;
	 private int poslovna = 0;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtPutnik1;
	private JTextField txtPutnik1Natpis;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JRadioButton radioIzlaz;
	private JRadioButton radioVrstaPromjene;
	private JRadioButton radioValutaPlacanja;

	/**
	 * Filter values that saEkrana copies from the text fields; a code that is blank or not numeric
	 * becomes 0, and 0 means "no filter" in onShow.
	 */
	private String vrprom = "";
	private int dok = 0;
	private int sifras = 0;
	private int godina = 0;
	private int putnik;
	private int sifra = 0;
	private int korisnik = 0;
	/**
	 * ID of the skla row whose SIFRA is sifras for the current company, looked up again in
	 * unosIspravanDo and onShow, and bound first in both grid queries.
	 */
	private int sklaid;
	/**
	 * komtid and kategorija hold the values from the last row ticked in the upper grid;
	 * napuniDonju passes them to artikalRabat when it recalculates discounts.
	 */
	private int komtid;
	private int kategorija;
	
	private Date datumOd = null;
	private Date datumDo = null;

	boolean opcija_multilevel = false;
	/**
	 * IDs of the ticked documents, each wrapped in dots, for example ".15..27."; a whole token can
	 * be removed with a plain replace because the dots stop "5" from matching inside "15".
	 */
	private String izabraniDokumentiMreza = "";
	private JCheckBox checkPovrati;
	private JCheckBox checkIzbor;

	
	
	/**
	 * Upper grid model, one row per document; onShow replaces it with each query result, so the
	 * field initializer only guards against null before the first query.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();	
	/**
	 * Lower grid model with the items of the marked documents, replaced by onShow and napuniDonju.
	 */
	CursorTableModel pom_kartica1 = new CursorTableModel();
/**
 * Totals shown in the read-only saldo fields, recomputed by napuniDonju from the lower grid.
 */
private double saldovrednost = 0.0;
	private double saldorabat = 0.0;
	private double saldopdv = 0.0;
	private double saldoosnovica = 0.0;
	private double zaplacanje = 0.0;
	
	private boolean opcija_trigma = false;
	
	private JTextField txtSaldovrednost;
	private JTextField txtSaldorabat;
	private JTextField txtSaldopdv;
	private JTextField txtSaldoosnovica;
	private JTextField txtZaplacanje;
	private JCheckBox checkKnjizenjeUPrenosnice;
	/**
	 * The same IDs as izabraniDokumentiMreza but as an SQL list such as "(15,27)"; the Knjiženje
	 * button only acts when this is non-empty.
	 */
	String izabraniDokumentiZaKnjizenje = "";
	
	/**
	 * True when the current database has an opis_rez table; adds the NAPOMENA column to the upper
	 * query and grid.
	 */
	boolean ideOpisRezervacije = false;
	
	

	
	
	/**
	 * Main constructor. txtVrprom and the other controls are created in initComponents, which must
	 * already have run inside the superclass constructor for these calls to work. The explicit
	 * initializers of opcija_trigma, opcija_multilevel and ideOpisRezervacije run after that and
	 * reset them to false, which is why they are computed again here.
	 */
	public PrometKnjizenjeRezervacijaPekara(Application aApp)
	{
				super(3, 230, aApp);
				
				setTitle("Knjiženje rezervacija");
				
				godina = Procedure.godina_preduzeca;
				
				// RZ is the change type preselected; odreagujZa is called right after so the name
				// field next to the code gets filled.
				txtVrprom.setText("RZ");
				NazivPoKljucuListener.odreagujZa(txtVrprom);
				// The default range covers the whole company year, e.g. 01.01.2024 to 31.12.2024
				// when godina_preduzeca is 2024.
				txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
				txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
				// Both conditions must hold: the TRIGEMA option is on and its integer value equals
				// 2012.
				opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
				
				// Checks whether opis_rez exists in the schema named by Procedure.baza; any
				// returned row sets ideOpisRezervacije.
				CursorTableModel c_tabela = DataCollector
				.vratiKursorZa(
						"select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",
						null);
				
				ideOpisRezervacije = !c_tabela.isEmpty();
				
				
				// With opcija_trigma the warehouse is fixed to code 1, so the list opens filtered
				// to that warehouse.
				if (opcija_trigma)
				{
					sifras = 1;
					txtSifras.setText("1");
				}
				
				opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
				unosIspravanDo(txtSifras);
				// New empty models replace the ones from the field initializers, so each table
				// holds a model before onShow fills them.
				pom_kartica = new CursorTableModel();
				tblSpisak2.setModel(pom_kartica);
				
				pom_kartica1 = new CursorTableModel();
				tblSpisak1.setModel(pom_kartica1);
				
				
				// onShow runs the first query with the default filters and resets the marking.
				pack();
				onShow();
	}


	/**
	 * Variant that presets warehouse 1 and user 12. It computes ideOpisRezervacije but not
	 * opcija_trigma or opcija_multilevel, so in this variant those two stay false after the field
	 * initializers, and the trigma and multilevel columns, joins and controls are left out.
	 */
	public PrometKnjizenjeRezervacijaPekara(Application aApp, String aWeb)
	{
			super(aApp, 3);
			
						setTitle("Knjiženje rezervacija");
						
						godina = Procedure.godina_preduzeca;
						txtSifras.setText("1");
						NazivPoKljucuListener.odreagujZa(txtSifras);
						txtVrprom.setText("RZ");
						NazivPoKljucuListener.odreagujZa(txtVrprom);
						txtKorisnik.setText("12");
						NazivPoKljucuListener.odreagujZa(txtKorisnik);
					
						txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
						txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
						
						CursorTableModel c_tabela = DataCollector
						.vratiKursorZa(
								"select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",
								null);
						
						ideOpisRezervacije = !c_tabela.isEmpty();
						
									unosIspravanDo(txtSifras);
									
									
						pom_kartica = new CursorTableModel();
						
						tblSpisak2.setModel(pom_kartica);
						
						pom_kartica1 = new CursorTableModel();
						
						tblSpisak1.setModel(pom_kartica1);
						
						
						pack();
						onShow();
		}
	

	/**
	 * Variant for a given warehouse code; when naDan is true both dates are set to today,
	 * otherwise the range is the whole company year.
	 */
	public PrometKnjizenjeRezervacijaPekara(Application aApp, int aSifras, boolean naDan)
	{
			super(aApp, 3);
			
						setTitle("Knjiženje rezervacija");
						godina = Procedure.godina_preduzeca;
						sifras = aSifras;
						txtSifras.setText(""+aSifras);
						txtVrprom.setText("RZ");
						NazivPoKljucuListener.odreagujZa(txtVrprom);
						
						// Util.formatDate output goes into a DateDocument field, so it must have
						// the same dd.MM.yyyy form as the year defaults.
						txtDatumOd.setText(naDan ? Util.formatDate(new Date()) : "01.01." + Procedure.godina_preduzeca);
						txtDatumDo.setText(naDan ? Util.formatDate(new Date()) : "31.12." + Procedure.godina_preduzeca);
						opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
						opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
						
						CursorTableModel c_tabela = DataCollector
						.vratiKursorZa(
								"select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",
								null);
						
						
						ideOpisRezervacije = !c_tabela.isEmpty();
						
						
						if (opcija_trigma)
						{
							sifras = 1;
							txtSifras.setText("1");
						}
						
									unosIspravanDo(txtSifras);
									
									
						pom_kartica = new CursorTableModel();
						
						tblSpisak2.setModel(pom_kartica);
						
						pom_kartica1 = new CursorTableModel();
						
						tblSpisak1.setModel(pom_kartica1);
						
						
						SwingUtil.setFocusTo(txtSifras, true);
						SwingUtil.setFocusTo(txtPutnik, true);
						SwingUtil.setFocusTo(txtPutnik1, true);
						SwingUtil.setFocusTo(txtDatumOd, true);
						SwingUtil.setFocusTo(txtDatumDo, true);
						
						// Calling printPressed with the refresh name runs onShow and, when
						// opcija_trigma is off, also stores the checkbox state in
						// PomSet.properties; onShow then runs a second time below.
						printPressed(null, "Prikaz neproknjiženih dokumenata", "");
						pack();
						onShow();
		}
	
	/**
	 * Same as the naDan variant with naDan false, and it also runs odreagujZa on txtSifras so the
	 * warehouse name is filled.
	 */
	public PrometKnjizenjeRezervacijaPekara(Application aApp, int aSifras)
	{
			super(aApp, 3);
			
						setTitle("Knjiženje rezervacija");
						godina = Procedure.godina_preduzeca;
						sifras = aSifras;
						txtSifras.setText(""+aSifras);
						NazivPoKljucuListener.odreagujZa(txtSifras);
						txtVrprom.setText("RZ");
						NazivPoKljucuListener.odreagujZa(txtVrprom);
						txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
						txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
						opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;
						opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
						
						CursorTableModel c_tabela = DataCollector
						.vratiKursorZa(
								"select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",
								null);
						
						ideOpisRezervacije = !c_tabela.isEmpty();
						
						
						if (opcija_trigma)
						{
							sifras = 1;
							txtSifras.setText("1");
						}
						
									unosIspravanDo(txtSifras);
									
									
						pom_kartica = new CursorTableModel();
						
						tblSpisak2.setModel(pom_kartica);
						
						pom_kartica1 = new CursorTableModel();
						
						tblSpisak1.setModel(pom_kartica1);
						
						
						SwingUtil.setFocusTo(txtSifras, true);
						SwingUtil.setFocusTo(txtPutnik, true);
						SwingUtil.setFocusTo(txtPutnik1, true);
						SwingUtil.setFocusTo(txtDatumOd, true);
						SwingUtil.setFocusTo(txtDatumDo, true);
						
						printPressed(null, "Prikaz neproknjiženih dokumenata", "");
						pack();
						onShow();
		}

	

	/**
	 * Creates the controls and their listeners. The flags are computed here as well because this
	 * method runs before the constructor body and needs them for the radio defaults.
	 */
	protected void initComponents()
	{
		
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		
		CursorTableModel c_tabela = DataCollector
		.vratiKursorZa(
				"select * from information_schema.TABLES where TABLE_SCHEMA='"+Procedure.baza+"' and TABLE_NAME='opis_rez'",
				null);
		
		ideOpisRezervacije = !c_tabela.isEmpty();
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) && Opcija.vrednostInt(Opcija.TRIGEMA) == 2012;

		// Each code field gets a ProveraUnosaListener, which ties it to unosIspravanDo, and a
		// NazivPoKljucuListener that writes the name found by that code into the read-only field
		// beside it.
		txtSifras = SwingUtil.createSelectAllTextField(35,true,JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
		// Both listeners on txtSifras query SKLA by SIFRA; one fills the name, the other the
		// VRSTA_SKLADISTA value that napuniDonju compares against "M".
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras
				.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

			// Change type is a short text code looked up in the VRSTA table; the key listener
			// opens a browse of that table.
			txtVrprom = SwingUtil.createSelectAllTextField(35,true);
			txtVrprom.setDocument(new StringDocument(2));
			txtVrprom.addFocusListener(new ProveraUnosaListener(this));

			txtVrpromNatpis = SwingUtil.createReadOnlyTextField(228);
			txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
			txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));


			txtPutnik = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
			txtPutnik.setDocument(new NumberDocument(6));
			txtPutnik.addFocusListener(new ProveraUnosaListener(this));

			txtPutnikNatpis = SwingUtil.createReadOnlyTextField(275);
			txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
			txtPutnik.addKeyListener( KeyListeners.browsePutnik(txtPutnik,application));
			
			txtPutnik1 = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
			txtPutnik1.setDocument(new NumberDocument(6));
			txtPutnik1.addFocusListener(new ProveraUnosaListener(this));

			txtPutnik1Natpis = SwingUtil.createReadOnlyTextField(275);
			txtPutnik1.addFocusListener(new NazivPoKljucuListener(txtPutnik1, txtPutnik1Natpis, "PUTNIK", "SIFRA", "NAZIV"));
			txtPutnik1.addKeyListener( KeyListeners.browsePutnik(txtPutnik1,application));

			txtKorisnik = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
			txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
			txtKorisnik.setDocument(new NumberDocument(6));

			txtKorisnikNatpis = SwingUtil.createReadOnlyTextField(275);
			txtKorisnik.addFocusListener(new NazivPoKljucuListener(txtKorisnik, txtKorisnikNatpis, "KORISNIK",
					"JAVNA", "NAZIV"));
			txtKorisnik.addKeyListener( KeyListeners.browseKorisnik(txtKorisnik,application));

			txtSifrak = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
			txtSifrak.setDocument(new NumberDocument(6));
			txtSifrak.addFocusListener(new ProveraUnosaListener(this));

			txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
			txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
			txtSifrak.addKeyListener( KeyListeners.browseKomt(txtSifrak,application));

			// txtPoslovna has no name listener: its name is looked up in unosIspravanDo, limited
			// to the chosen komitent's units.
			txtPoslovna = SwingUtil.createSelectAllTextField(50,true,JTextField.RIGHT);
			txtPoslovna.setDocument(new NumberDocument(6));
			txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

			txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(275);
			
			txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna, "POSLOVNA", "SIFRA", "NAZIV", application, "registar.poslovne"));

			txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
			txtDatumOd.setDocument(new DateDocument());
			txtDatumOd.addFocusListener(new ProveraUnosaListener(this));


			txtDatumDo = SwingUtil.createSelectAllTextField(80,true);
			txtDatumDo.setDocument(new DateDocument());
			txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
			
			txtSaldovrednost = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
			txtSaldorabat = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
			txtSaldoosnovica = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
			txtSaldopdv = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
			txtZaplacanje = SwingUtil.createReadOnlyTextField(92, JTextField.RIGHT);
			
			checkKnjizenjeUPrenosnice = SwingUtil.createJCheckBox("Knjizenje u prenosnice");
			checkKnjizenjeUPrenosnice.setSelected(false);
			
			// "Označi sve" toggles the O column of every upper row through oznaci.
			ActionListener izborAction = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					oznaci();
				}
					
			};
			
			checkPovrati = SwingUtil.createJCheckBox("Uključi povrate");
			// Returns (PK) are included by default only when one Dodatak flag is set; the checkbox
			// adds PK rows next to the chosen change type in both queries.
			checkPovrati.setSelected(Dodatak.bracaLazic() ? true : false);
			checkIzbor = SwingUtil.createJCheckBox("Označi sve");
			
			checkIzbor.addActionListener(izborAction);
			checkIzbor.setSelected(false);
			// Marking all rows is only offered when summary posting of RZ is enabled, the same
			// option that shows the Knjiženje button.
			if (!Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ))
					 checkIzbor.setEnabled(false);
			
			// Restores the last "Knjizenje u prenosnice" choice from ./PomSet.properties; the key
			// is spelled knjizenjeUPrenostnice here and in printPressed, and "D" means selected. A
			// read error is only printed and the box stays unchecked.
			if ((Dodatak.bost() || Dodatak.city() || Dodatak.bp_petric()) && new File("./PomSet.properties").exists())
			{
				try
				{
					PropertyResourceBundle rb = new PropertyResourceBundle(
							new FileInputStream("./PomSet.properties"));
					if (rb.containsKey("knjizenjeUPrenostnice"))
							checkKnjizenjeUPrenosnice.setSelected((rb.getString("knjizenjeUPrenostnice").equalsIgnoreCase("D")) ? true : false);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			
			
			// For one Dodatak flag, unless DODATAKPOPREDUZECU is "donesi", posting into transfer
			// notes is forced on and cannot be changed, overriding the stored value.
			if (Dodatak.bp_petric() && ! Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi"))
			{
				checkKnjizenjeUPrenosnice.setSelected(true);
				checkKnjizenjeUPrenosnice.setEnabled(false);
			}

			// Exactly one of radioIzlaz and radioValutaPlacanja starts selected: valuta plaćanja
			// only when opcija_trigma is on and Opcije.verzija is "S", otherwise izlaz.
			radioIzlaz = SwingUtil.createJRadioButton("Knjiženje na izlaz",!opcija_trigma  || !Opcije.verzija.equalsIgnoreCase("S") ? true : false);

			radioVrstaPromjene = SwingUtil.createJRadioButton("Knjiženje po vrsti "+Nazivi.promjene(false), false);
			radioValutaPlacanja = SwingUtil.createJRadioButton("Knjiženje po valuti plaćanja ",opcija_trigma  && Opcije.verzija.equalsIgnoreCase("S") ? true : false);

			
	
	}

	/**
	 * Builds the left option panel; when DODATAKPOPREDUZECU is "donesi" all of it is replaced by
	 * an empty panel.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{
		JPanel content = createBorderPane();
		JPanel content1 = createBorderPane();
		JPanel content2 = createGridPane(0, 1);
		
		JPanel contentPrazan = createBorderPane();
		JPanel row = createFlowPane();
		
		// The transfer-note checkbox is shown only for the three Dodatak flags that also read its
		// stored value.
		if (Dodatak.bost() || Dodatak.city() || Dodatak.bp_petric())
				row.add(checkKnjizenjeUPrenosnice);
		
		content.add(row);
		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioIzlaz);
		rBtns.add(radioVrstaPromjene);
		// The valuta plaćanja choice joins the radio group only when opcija_trigma is on, matching
		// its preselection in initComponents.
		if (opcija_trigma)
			rBtns.add(radioValutaPlacanja);
		content1.add(SwingUtil.createRadioGroupPane(rBtns, 0, 1));
		content.add(content1, BorderLayout.SOUTH);
		
		// Empty rows in this grid space the Označi sve checkbox below the returns checkbox.
		if (Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ))
		{
			
			
			row = createFlowPane();
			row.add(checkPovrati);
			content2.add(row);
			
			row = createFlowPane();
			content2.add(row);
			
			row = createFlowPane();
			content2.add(row);
			
			row = createFlowPane();
			content2.add(row);
			
			row = createFlowPane();
			row.add(checkIzbor);
			content2.add(row);
			
			content.add(content2, BorderLayout.SOUTH);
			
		}

		aContainer.add(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") ? contentPrazan : content);
	}
	
	
	
	/**
	 * Right-hand buttons; the names passed to DoActionMreza are the aName values that reach
	 * printPressed.
	 */
	protected void layoutComponentsEast(Container aContainer)
	{
		
		JPanel panelDugmad = createGridPane(0, 1);
		
		panelDugmad.add(createButton(
				new DoActionMreza(this,"Prikaz neproknjiženih dokumenata","")));
	
		if(opcija_trigma)
		{
			panelDugmad.add(createButton(
					new DoActionMreza(this,"Prikaz arhive rezervacija","")));
			panelDugmad.add(createButton(
					new DoActionMreza(this,"Prikaz arhive "+Nazivi.djelimičnih(false)+" rezervacija","")));
		}

		aContainer.add(panelDugmad);
	
	}

	/**
	 * Sets titles and widths of the upper grid; skipped while the model has no columns, e.g.
	 * before the first query. A width triple of 0,0,0 hides a column that the code still reads,
	 * such as KNJIZENO, SKLAID or VRPROM.
	 */
	protected void configureTable()
	{
		if (pom_kartica.getColumnCount() != 0)
		{
			tblSpisak2.setModel(pom_kartica);
			tblSpisak2.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak2, "RBR", "Rbr", 30, 40, 85);
			SwingUtil.setColumn(tblSpisak2, "DOK", "Dok", 50, 60, 80);
			if (opcija_trigma)
				SwingUtil.setColumn(tblSpisak2, "UNEO", Nazivi.Unio(false), 40, 50, 60);
			
			SwingUtil.setColumn(tblSpisak2, "G_R", 0, 0, 0);
			// In multilevel mode the komitent columns are hidden and the SARADNIK columns shown
			// further down take their place.
			if (opcija_multilevel)
				SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 0, 0, 0);
			else
				SwingUtil.setColumn(tblSpisak2, "PUTNIK", "Putnik", 50, 60, 80);
			
			if (opcija_trigma)
				SwingUtil.setColumn(tblSpisak2, "PUTNIK1", "Putnik 1", 50, 60, 80);
			
			
			if (opcija_multilevel)
				SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 0, 0, 0);
			else
				SwingUtil.setColumn(tblSpisak2, "SIFRA", "Šifra", 50, 60, 80);

			
			
			if (opcija_multilevel)
				SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 0, 0, 0);
			else
			{
				if (Dodatak.bp_petric() && ! Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi"))
					SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv porucioca", 100, 450, 750);
				else
					SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv komitenta", 100, 450, 750);
			}
			
			// KUPAC columns exist in the result only when the same Dodatak flag adds them to the
			// onShow query, so the two checks must stay in step.
			if (Dodatak.city())
			{
				SwingUtil.setColumn(tblSpisak2, "KUPAC_SIFRA", "Šifra", 50, 60, 80);
				SwingUtil.setColumn(tblSpisak2, "KUPAC_NAZIV", "Naziv kupca", 120, 450, 750);
				
			}

			SwingUtil.setColumn(tblSpisak2, "POSLOVNA", 50, 60, 80);

			
			if (opcija_multilevel)
			{
				SwingUtil.setColumn(tblSpisak2, "SARADNIK_S", "Šifra", 70, 100, 200);
				SwingUtil.setColumn(tblSpisak2, "SARADNIK_N", "Saradnik", 120, 550, 700);
				
			}
			
			SwingUtil.setColumn(tblSpisak2, "DPO", "Datum", 80, 110, 130);
			SwingUtil.setColumn(tblSpisak2, "VALUTA", "Valuta", 80, 110, 130);

			SwingUtil.setColumn(tblSpisak2, "STAVKA", "Br. stavki", 50, 80, 90);
			SwingUtil.setColumn(tblSpisak2, "IZNMALD", "Iznos", 90, 110, 150);
			
			SwingUtil.setColumn(tblSpisak2, "RACUN", "Račun", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "PDV_DOD", "PDV_DOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "VOZILO", "Vozilo", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "VOZILO1", "Vozilo1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "KNJIZENO", "KNJIZENO", 0, 0, 0);
			
			SwingUtil.setColumn(tblSpisak2, "SMJENA", "SMJENA", 0, 0, 0);
			
			
			if (opcija_trigma && (!opcija_trigma || !Opcije.verzija.equalsIgnoreCase("B")))
				SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 0, 0, 0);
			else if (Dodatak.bp_petric())
					SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 0, 0, 0);
				else
					SwingUtil.setColumn(tblSpisak2, "OPIS", "Način plaćanja", 150, 200, 250);
			
			// NAPOMENA is in the result only when ideOpisRezervacije is true.
			if(ideOpisRezervacije)
				SwingUtil.setColumn(tblSpisak2, "NAPOMENA","Napomena", 150, 200, 250);

			if (opcija_trigma)
				SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 40, 80, 120);
			else
			{
				SwingUtil.setColumn(tblSpisak2, "SKLAID", "SKLAID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak2, "VRPROM", "Vrsta", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak2, "SIFKOR", "SIFKOR", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak2, "KORISNIK", "Korisnik", 90, 110, 150);


			}

			// Scales every width by Procedure.fw, e.g. 450 preferred with fw 1.2 becomes 540.
			for (int i = 0; i < tblSpisak2.getColumnCount(); i++)
			{
				TableColumn col = tblSpisak2.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));

				tblSpisak2.repaint();
			}

			// The header renderer is wrapped only when it is not already a HeaderTableRender, so
			// repeated refreshes do not nest wrappers.
			if (tblSpisak2.getRowCount()>0){
				JTableHeader header = tblSpisak2.getTableHeader();
				if(!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
			}else{
				return;
			}

		}
	}

	/**
	 * Dispatches the action names; several branches can match the same name, and the superclass
	 * handler runs last for every name.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		
		// Refresh reruns the query; for opcija_trigma off it also stores settings in the branch
		// below.
		if (aName.equalsIgnoreCase("Prikaz neproknjiženih dokumenata"))
			onShow();
		
		// Delete uses sklaid, vrprom and dok from the last clicked row; nothing happens unless a
		// matching predrac row with PRSID 0 is found and the user confirms.
		if (aName.equalsIgnoreCase("Brisanje"))
		{
			dodajUslov("SKLAID", sklaid);
			if(Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", vrprom);
			dodajUslov("DOK", dok);
			dodajUslov("PRSID",0);
			// dodajUslov and dodajUpis collect conditions and values before each table call such
			// as findCol, insertTab or deleteTab.
			CursorTableModel rs = findCol("predrac", "ID");
			int predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			if (predracid != 0)
			{
				boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + vrprom + " - " + dok + "\"");
				if (potvrda)
				{
					dodajUslov("PREDRACID", predracid);
					dodajUpis("SIFKOR", Procedure.kor_javna);
					insertTab("predracs");
					dodajUslov("PREDRACID", predracid);
					deleteTab("predracs");
					onShow();
				}
			}
		}

		// Stores the transfer-note checkbox as D or N in ./PomSet.properties, keeping the other
		// keys that were loaded from it.
		if (aName.equalsIgnoreCase("Prikaz neproknjiženih dokumenata") && !opcija_trigma)
		{
			
			Properties properties = new Properties();
			File file = new File("./PomSet.properties");
			String comments = "Java settings";

			if (file.exists())
			{
				try
				{
					properties.load(new FileInputStream(file));
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Reuses the file's first line as the header comment; the # signs are removed
				// because Properties.store writes its own # before the comment.
				comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
			}

			properties.setProperty("knjizenjeUPrenostnice", checkKnjizenjeUPrenosnice.isSelected() ? "D" : "N");
			
			try
			{
				OutputStream out = new FileOutputStream(file);
				properties.store(out, comments);
				out.flush();
				out.close();
			}
			catch (Exception x)
			{
				System.err.println(x);
			}
		}
		
		
		
			
		
			
			// Take over orders: every ticked row whose SIFKOR differs from the current user gets
			// its predracs items reassigned to that user, then the list is refreshed.
			if (aName.equalsIgnoreCase("Preuzmi narudzbe"))
			{
				// Rows are visited from last to first; each row only issues its own update and the
				// model is only replaced by the onShow after the loop.
				for (int i = pom_kartica.getRowCount()-1; i >= 0; i--)
				{
					if (pom_kartica.getBooleanAtCol(i,"O") && Procedure.sifra_korisnika != pom_kartica.getIntAtCol(i,"SIFKOR"))
					{
						
						dodajUslov("SKLAID", pom_kartica.getIntAtCol(i,"SKLAID"));
						if(Opcije.viseGodina)
							dodajUslov("GODINA", godina);
						dodajUslov("VRPROM", pom_kartica.getStringAtCol(i,"VRPROM"));
						dodajUslov("DOK", pom_kartica.getIntAtCol(i,"DOK"));
						dodajUslov("PRSID",0);
						CursorTableModel rs = findCol("predrac", "ID");
						
						int predracid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
						
						// When no predrac row is found predracid is 0 and the update matches only
						// items with PREDRACID 0.
						DataDoCode.izvrsiKod("UPDATE predracs SET SIFKOR="+Procedure.sifra_korisnika+" WHERE PREDRACID="+predracid);
							
					}
					
				}
				
				onShow();
			}
			// Opens the order form for the last clicked document (dok) with the current warehouse,
			// year and change type, then refreshes the list.
			if (aName.equalsIgnoreCase("Izmjeni narudzbu"))
			{
				PrometPredracun form = new PrometPredracun(application, sifras, godina, vrprom, dok);
				application.showFrame(form);
				
				onShow();
			}
			
			// Posting opens the summary form with the "(id,...)" list, the izlaz choice and the
			// returns flag; with nothing marked this branch does nothing.
			if (aName.equalsIgnoreCase("Knjiženje") && izabraniDokumentiZaKnjizenje.trim().length() >  0)
			{
				PromPredracKnjizenjeRezervacijeZbirnoPekara form = new PromPredracKnjizenjeRezervacijeZbirnoPekara(application,sifras,godina,radioIzlaz.isSelected(),vrprom,izabraniDokumentiZaKnjizenje,0,"",checkPovrati.isSelected());
				application.showFrame(form);
			}	
			
			
		
		// Reached for every name, including those handled above.
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Copies the filter fields into the fields; codes that are blank or not numbers become 0, and
	 * a date that cannot be parsed is checked for null in unosIspravanDo. txtPutnik1 is not read
	 * here.
	 */
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = txtVrprom.getText().trim();
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		korisnik = NumberUtil.strToIntDef(txtKorisnik.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Checks the fields in screen order and stops at aControl: each "aControl == field" test
	 * returns true before that field's own check, so only fields above it are validated. Any
	 * failure shows a message, moves focus back and returns false.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		// The warehouse field is never checked against itself; the constructors call this with
		// txtSifras, which returns true at once.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reads the warehouse by company and code; sklaid becomes 0 when it is not found.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty() ? true : false;
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

		// The warehouse is accepted only when it exists and either the user's ovlascenje is 4 or
		// its OZNAKA is not "C".
		if (result && (Procedure.ovlascenje == 4 || !oznaka.equalsIgnoreCase("C")))
		{
			// An empty name field means NazivPoKljucuListener found no warehouse for the typed
			// code.
			if (txtSifrasNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}

			if (aControl == txtVrprom)
				return true;
			if (vrprom.length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "+Nazivi.promjene(false)+".");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
			if (txtVrpromNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false)+" !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
			
			// Picking RZ (when opcija_trigma is off) selects posting on izlaz, and picking PK
			// selects posting by change type.
			if(vrprom.equalsIgnoreCase("RZ") && !opcija_trigma)
				radioIzlaz.setSelected(true);
			
			if (vrprom.equalsIgnoreCase("PK"))
				radioVrstaPromjene.setSelected(true);
			
			
			// Putnik and putnik 1 are optional; Validiraj accepts a blank code but not one whose
			// name field stayed empty.
			if (aControl == txtPutnik)
				return true;
			
			if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik, "putnik", txtPutnikNatpis))
				return false;
			
			
			if (aControl == txtPutnik1)
				return true;
			
			if (!Validiraj.ispravnaNeobaveznaSifra(this, txtPutnik1, "putnik 1", txtPutnik1Natpis))
				return false;

			if (aControl == txtSifrak)
				return true;
			// A komitent code of 0 means no filter; a nonzero code must have a name filled in.
			if (sifra != 0 && txtSifrakNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta!");
				SwingUtil.setFocusTo(txtSifrak, true);
				return false;
			}
			
			// Entering the business-unit field resolves the komitent's ID and rebinds the unit
			// browse so it lists only units whose KOMTID is that ID, joined with their place name.
			if (aControl == txtPoslovna)
			{
				if (Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				
				dodajUslov("SIFRA", sifra);
				CursorTableModel rs1 = readTab("komt");
				komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
				
				BrowseListener.razvezi(txtPoslovna);
				// The Object array supplies the join clause, the WHERE prefix and the komitent ID
				// appended to it.
				BrowseListener.povezi(txtPoslovna, "POSLOVNA AS P", "P.SIFRA", new String[] {"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),
						"ADRESA"}, new Object[] {" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA ", "WHERE KOMTID=", komtid},
						application, "registar.poslovne");
				
				return true;
			}
			
			// Leaving txtPoslovna with a nonzero code looks up the unit name for that komitent;
			// the check runs only when aControl is the component that follows txtPoslovna in focus
			// order.
			if (getFocusTraversalPolicy().getComponentAfter(this, txtPoslovna) == aControl && poslovna != 0)
			{
				dodajUslov("KOMTID", komtid);
				dodajUslov("SIFRA", poslovna);
				CursorTableModel rs1 = readTab("poslovna");
				txtPoslovnaNatpis.setText(!rs1.isEmpty() ?  rs1.getStringAtCol("NAZIV") : "");
				
				
				if (txtPoslovnaNatpis.getText().length() == 0)
				{
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
					SwingUtil.setFocusTo(txtPoslovna, true);
					return false;
				}
				
			}
		
			if (aControl == txtDatumOd)
				return true;
			
			if (datumOd == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}

			if (aControl == txtDatumDo)
				return true;
			
			if (datumDo == null)
			{
				SwingUtil.prikaziNeispravanUnos(this,"Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}

			// Equal dates pass; only a start date after the end date is rejected.
			if (datumOd.after(datumDo))
			{
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}

			return true;
		}
		else
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
	}

	/**
	 * Filter fields, one labelled row each; the Putnik 1 row is added only with opcija_trigma, so
	 * its field is never shown otherwise.
	 */
	protected void layoutComponentsCenter(Container container)
	{
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();

		red.add(SwingUtil.createJLabel("Skladište:", 95));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrprom:", 95));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Putnik:", 95));
		red.add(txtPutnik);
		red.add(txtPutnikNatpis);
		panelPolja.add(red);
		
		if (opcija_trigma)
		{
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Putnik 1:", 95));
			red.add(txtPutnik1);
			red.add(txtPutnik1Natpis);
			panelPolja.add(red);
		}

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Korisnik:", 95));
		red.add(txtKorisnik);
		red.add(txtKorisnikNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 95));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Poslovna:", 95));
		red.add(txtPoslovna);
		red.add(txtPoslovnaNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 95));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}
	
	/**
	 * Bottom row with action buttons and the totals napuniDonju writes.
	 */
	protected void layoutComponentsSaldo(Container aContainer)
	{
		
		JPanel row = createFlowPane();
		
		// The button labels match the names tested in printPressed.
		row.add(createButton(new DoActionMreza(this, "Brisanje", "")));
		
		if(Dodatak.trend())
		{
			row.add(createButton(new DoActionMreza(this, "Preuzmi narudzbe", "")));
			row.add(createButton(new DoActionMreza(this, "Izmjeni narudzbu", "")));
			
		}
		if(Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ))
		{
			row.add(createButton(new DoActionMreza(this, "Knjiženje", "")));
		}
		
		
		
		row.add(createGridLabTxt(SwingUtil.createJLabel(Nazivi.Vrijednost(true)), txtSaldovrednost));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Rabat:"), txtSaldorabat));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Osnovica:"), txtSaldoosnovica));
		row.add(createGridLabTxt(SwingUtil.createJLabel("PDV:"), txtSaldopdv));
		row.add(createGridLabTxt(SwingUtil.createJLabel("Za plaćanje:"), txtZaplacanje));
		aContainer.add(row);
	}
	
	
	
	/**
	 * Reloads the upper grid from the current filters and clears the marking: both ID lists, the
	 * Označi sve checkbox and, through the lower query, the item grid.
	 */
	public void onShow()
	{
		
		izabraniDokumentiMreza = "";
		izabraniDokumentiZaKnjizenje = "";
		
		saEkrana();
		
				
		if(Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ))
		{
			checkIzbor.setSelected(false);
		}
		
		// sklaid is resolved again here because the warehouse code may have changed since the last
		// validation.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty() ? true : false;
		
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		// Parameters are added in the same order as the ? marks in the SQL, and each optional
		// filter adds a value only when its SQL fragment is added. Example with viseGodina off,
		// poslovna 5 and the other codes 0: [sklaid, vrprom, 5, datumOd, datumDo] matches SKLAID,
		// VRPROM, PO.SIFRA and the two BETWEEN bounds.
		ArrayList params = new ArrayList<Object>();
		params.add(sklaid);
		if(Opcije.viseGodina)
			params.add(godina);
		params.add(vrprom);
		if (sifra != 0)
			params.add(sifra);
	
		if (poslovna != 0)
			params.add(poslovna);
		if (putnik != 0)
			params.add(putnik);
		if (korisnik != 0)
			params.add(korisnik);

		params.add(datumOd);
		params.add(datumDo);
		
		// The note is taken from opis_rez rows whose PROMETID equals the document ID with its sign
		// reversed.
		String sqlOpisRezervacijeT = ideOpisRezervacije ? ",T.NAPOMENA ":"";
		String sqlOpisRezervacije = ideOpisRezervacije ? ",(SELECT OPIS FROM opis_rez WHERE PROMETID=-P.ID)AS NAPOMENA ":"";
		String sqlOpcijaTrigmaSql = opcija_trigma ? ",P.KORISNIKUNEO as UNEO " : "";
		String sqlOpcijaTrigmaTUnio = opcija_trigma ? "T.UNEO, " : "";
		// With the ICM option the due date is P.VALUTA plus the komitent's VALUTA value in days
		// (MySQL ADDDATE with a number).
		String valutaIcm = (Opcija.ukljuceno(Opcija.ICM)) ? "ADDDATE(P.VALUTA, K.VALUTA) VALUTA " :"P.VALUTA";
		
		// The inner query gives one row per document: STAVKA counts its items and IZNMALD sums
		// item amounts times the vrsta KOEF. The outer query numbers rows with the @b variable,
		// set to 0 in the derived table b. The LIMIT is the largest unsigned 64-bit value, so no
		// rows are cut while the inner ORDER BY is applied. Documents pass if BRFISK is 0 or the
		// type is RZ, and PK rows are added when returns are checked.
		String sql = 
				"SELECT  CAST(@b:=@b+1 AS SIGNED INTEGER) as  RBR,"+
				"(0) AS O,"+
				" T.DOK,T.VOZILO,T.VOZILO1,T.G_R,"+
				sqlOpcijaTrigmaTUnio+
				"T.PUTNIK,"+(opcija_trigma ? "T.PUTNIK1, " : "" )+
				"T.SIFRA,T.NAZIV,"+(Dodatak.city() ? "T.KUPAC_SIFRA, T.KUPAC_NAZIV, " : "" )+
				"T.POSLOVNA,"+(opcija_multilevel ? "T.SARADNIK_S,T.SARADNIK_N,": "")+"T.DPO,T.VALUTA,"+
				"T.STAVKA,T.IZNMALD,T.RACUN,T.OPIS,T.PDV_DOD, T.SIFKOR, T.KORISNIK,T.SMJENA,"+
				"T.PROMETID "+sqlOpisRezervacijeT+
				",T.SKLAID,T.VRPROM, T.KNJIZENO,T.KOMTID,T.KATEGORIJA "+
				"FROM " +
				"(SELECT @b:=0)b,"+
				"(SELECT "+
				"P.SKLAID,"+
				"P.ID PROMETID,"+
				" P.DOK,P.G_R,if(P.VOZILO=100,1,0)VOZILO,0 VOZILO1,"+
				"P.PUTNIK,"+
				(Dodatak.bp_petric() && ! Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") ?
				"IF(P.SMJENA=1,S.SIFRA,K.SIFRA) AS SIFRA," : "K.SIFRA,")+
				(Dodatak.bp_petric() && ! Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") ?
						"IF(P.SMJENA=1,S.NAZIV,K.NAZIV) AS NAZIV," : "K.NAZIV,")+
				(Dodatak.city() ? "KU.SIFRA AS KUPAC_SIFRA, KU.NAZIV AS KUPAC_NAZIV," : "" )+
				"PO.SIFRA AS POSLOVNA,P.DPO,"+valutaIcm+","+
				"P.VRPROM,P.KNJIZENO,COUNT(*) STAVKA,SUM(PS.IZNMALD*VP.KOEF)IZNMALD,P.RACUN,P.OPIS,P.PDV_DOD, PS.SIFKOR, KOR.IME AS KORISNIK,P.SMJENA,P.KOMTID "+
				(Dodatak.bracaLazic() ? ",IF(P.POSLOVNAID,PO.KATEGORIJA,K.KATEGORIJA) AS KATEGORIJA" : ",0 AS KATEGORIJA" )+
				sqlOpisRezervacije+
				sqlOpcijaTrigmaSql+
				" from predrac as P "+
				" LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"+
				" LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"+
				(Dodatak.city() ? " LEFT OUTER JOIN kupac AS KU ON P.KUPACID=KU.ID" : "" )+
				(Dodatak.bp_petric() && ! Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("donesi") ?
				" LEFT OUTER JOIN skla AS S ON P.KOMTID=S.ID" : "")+
				(opcija_multilevel ?" LEFT OUTER JOIN saradnici AS SA ON P.SARADNIKID=SA.ID" : "")+
				" LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"+
				" LEFT OUTER JOIN korisnik AS KOR ON PS.SIFKOR=KOR.JAVNA"+
				" LEFT OUTER JOIN vrsta AS VP ON P.VRPROM=VP.VRSTA "+
				" where P.SKLAID = ? "+
				(Opcije.viseGodina ? " AND P.GODINA=? " : "" )+
				" AND (P.BRFISK=0 or P.VRPROM='RZ') "+
				" and (P.VRPROM = ?"+(checkPovrati.isSelected() ? " or P.VRPROM='PK'" : "")+") "+
				(sifra != 0 ? " and K.SIFRA = ? " : "") +
				(poslovna != 0 ? " and PO.SIFRA = ? " : "") +
				(putnik != 0 ? " AND P.PUTNIK = ?" : "") +
				(korisnik != 0 ? " AND PS.SIFKOR = ?" : "") +
				" AND P.DPO between ? and ? "+
				"GROUP by K.SIFRA,P.DPO,P.ID,P.DOK "+
				"ORDER BY K.SIFRA,P.DPO,P.ID,P.DOK "+
				" LIMIT 18446744073709551615)T ORDER BY RBR ";

		// The new cursor replaces pom_kartica, so any earlier ticks are lost; the Integer array is
		// passed through to DataCollector unchanged.
		pom_kartica = DataCollector.vratiKursorZa(sql, params, new Integer[] { 1 });

		// O comes from SQL as the number 0 and is turned into a Boolean so the grid and
		// getBooleanAtCol treat it as a checkbox.
		for (int i = 0; i < pom_kartica.getRowCount(); i++)
			pom_kartica.setValueAt(pom_kartica.getIntAtCol(i,"O") != 0, i, "O");
		
		configureTable();
			
		// The item query below is bound with 0 as its only SKLAID parameter.
		ArrayList paramsRbr = new ArrayList<Object>();
		paramsRbr.add(0);

		String ukupno = "";
		String  mp_cena = "";
		String rabat = "";

			// With opcija_trigma the total and MP price include IZPDV and REDRABAT is read
			// directly; otherwise VAT is left out and RABVEL is renamed REDRABAT.
			ukupno = opcija_trigma ? "(round((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV),2)) as UKUPNO" : "(round((PS.IZNMALD-PS.IZNOSRAB),2)) as UKUPNO";
			mp_cena = opcija_trigma ? "(ROUND((PS.IZNMALD-PS.IZNOSRAB+PS.IZPDV)/PS.KOL,2))as MPCENA," : "(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,2))as MPCENA,";
			rabat = opcija_trigma ? "PS.REDRABAT," : "PS.RABVEL REDRABAT," ;
			
			String SQL_LIST = "SELECT P.DOK,N.SIFRA AS ARTIKAL,N.FAB_BROJ,N.KATBROJ," +
					(Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : "") +
					"N.NAZIV AS NAZIV_ARTIKLA,PS.KOL as KOL,(L.KOLUL-L.KOLIZ) ZALIHE," +
					" (L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, " +
					" PS.MALCEN as VPCENA, "+rabat+"PS.AKC_RABAT,"
					+"(ROUND((PS.IZNMALD-PS.IZNOSRAB)/PS.KOL,3)) as CENA,"+
					mp_cena+ukupno+
					",PS.PDV,PS.IZPDV, PS.NOMENID" +
					" from predracs as PS " +
					" left outer join predrac as P on PS.PREDRACID=P.ID " +
					" left outer join nomen as N on PS.NOMENID=N.ID " +
					" left outer join lager as L on P.SKLAID =L.SKLAID" +(Opcije.viseGodina ? " AND P.GODINA=L.GODINA " :"")+  " AND PS.NOMENID=L.NOMENID " +
					" where P.SKLAID = ? " +
					" ORDER by P.DOK ";
					
			// The lower grid is replaced here; napuniDonju fills it again once rows are marked.
			pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
			
			
			configureTableDonja();
		
	}
	
	/**
	 * Sets up the lower grid; skipped while its model has no columns.
	 */
	protected void configureTableDonja()
	{
		if (pom_kartica1.getColumnCount() != 0)
		{
			tblSpisak1.setModel(pom_kartica1);
			tblSpisak1.setRowHeight((int) (25 * Procedure.fh));

			// All mouse listeners are removed from tblSpisak1, so clicks on the item grid start no
			// actions.
			MouseListener[] list = tblSpisak1.getMouseListeners();
			for (int i = list.length - 1; i >= 0; i--)
				tblSpisak1.removeMouseListener(list[i]);
			// The Double renderer must be a ColRowRender or this cast throws ClassCastException.
			ColRowRender render = (ColRowRender) tblSpisak1.getDefaultRenderer(Double.class);

			// These are the model indices of KOL and ZALIHE in the napuniDonju result: DOK,
			// ARTIKAL, FAB_BROJ and KATBROJ are 0 to 3, then NAZIV_ARTIKLA 4, KOL 5, ZALIHE 6; the
			// optional SERIJA and ROK columns come before NAZIV_ARTIKLA and move them to 7 and 8.
			render.postaviKoloneZaUporedivanjeZbogCrvenogReda(Opcije.serija ? 7 : 5, 
					Opcije.serija ? 8 : 6);
			
			SwingUtil.setColumn(tblSpisak1, "DOK", "Dok", 20, 30, 50);
			SwingUtil.setColumn(tblSpisak1, "ARTIKAL", "Artikal", 20, 50, 60);

			if(Opcije.apoteka || opcija_trigma){
				SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 70, 100, 180);
			}else{
				SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", "Fab. broj", 0, 0, 0);
				
			}
			if(Dodatak.trend())
				SwingUtil.setColumn(tblSpisak1, "KATBROJ", "Kat. broj", 70, 100, 180);
			else
				SwingUtil.setColumn(tblSpisak1, "KATBROJ", "Kat. broj", 0, 0, 0);
			
			 if (Opcije.serija)
			 {
				 SwingUtil.setColumn(tblSpisak1, "SERIJA", "Serija", 45, 55, 85);
				 SwingUtil.setColumn(tblSpisak1, "ROK", "Rok", 45, 70, 80);
			 }
			SwingUtil.setColumn(tblSpisak1, "NAZIV_ARTIKLA", "Naziv artikla", 170, 180, 350);
			SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 40, 60, 80);
			
			SwingUtil.setColumn(tblSpisak1, "ZALIHE", "Zalihe", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "ZALIHE_DOSTUPNE", "Dostupne", 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "VPCENA", Nazivi.Cijena(false), 40, 60, 80);

			SwingUtil.setColumn(tblSpisak1, "REDRABAT", "% Rabat", 40, 60, 80);
			
			
			SwingUtil.setColumn(tblSpisak1, "AKC_RABAT", "% Akc.Rabat", 40, 60, 80);
			
			
			SwingUtil.setColumn(tblSpisak1, "CENA", Nazivi.Cijena(false), 40, 60, 80);
			SwingUtil.setColumn(tblSpisak1, "MPCENA", "MP "+Nazivi.Cijena(false), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "UKUPNO", "Ukupno", 40, 60, 80);
			
			SwingUtil.setColumn(tblSpisak1, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "PDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1, "NOMENID", 0, 0, 0);
			
			for (int i = 0; i < tblSpisak1.getColumnCount(); i++)
			{
				TableColumn col = tblSpisak1.getColumnModel().getColumn(i);
				col.setMinWidth((int) (col.getMinWidth() * Procedure.fw));
				col.setPreferredWidth((int) (col.getPreferredWidth() * Procedure.fw));
				col.setMaxWidth((int) (col.getMaxWidth() * Procedure.fw));
				col.setWidth((int) (col.getWidth() * Procedure.fw));

				tblSpisak1.repaint();
			}

			if (tblSpisak1.getRowCount()>0){
				JTableHeader header = tblSpisak1.getTableHeader();
				if(!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class))
				header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
			}else{
				return;
			}
		}
	}

	/**
	 * Called for a click on the upper grid; it always records dok for the Brisanje and edit
	 * buttons, then updates the marking and reloads the items.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		dok = pom_kartica.getIntAtCol(aRow, "DOK");

		
		String izabraniDokumenti = "";
		// Oznaceni ID-evi se cuvaju kao ".id1..id2." a pretvaraju se u "(id1,id2)"
		if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("O"))
		{
			if ((pom_kartica.getBooleanAtCol(aRow,"O")))
			{
				komtid = pom_kartica.getIntAtCol(aRow,"KOMTID");
				kategorija = pom_kartica.getIntAtCol(aRow,"KATEGORIJA");
				// komtid and kategorija are taken only when a row is ticked; unticking keeps the
				// values from the last tick.
				izabraniDokumentiMreza = izabraniDokumentiMreza + "."+pom_kartica.getStringAtCol(aRow,"PROMETID") + ".";
			}
			else
				izabraniDokumentiMreza = izabraniDokumentiMreza.replace("."+pom_kartica.getStringAtCol(aRow,"PROMETID") + ".", "");
		}

		// Example: ".15..27." turns ".." into "," giving ".15,27.", then the first dot into "("
		// and the rest into ")", giving "(15,27)".
		if (izabraniDokumentiMreza.length() > 0)
		{
			izabraniDokumenti = " and P.ID IN  "
					+ izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
			izabraniDokumentiZaKnjizenje = izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
		}
		else
			izabraniDokumentiZaKnjizenje = "";

		// Runs on every click, even one outside the O column, with the current list.
		napuniDonju(izabraniDokumenti);
		
		// Clicking a NAPOMENA cell opens its full text unless the value reads as the string
		// "null".
		if (pom_kartica.getColumnName(aColumn).equalsIgnoreCase("NAPOMENA") && !pom_kartica.getStringAtCol(aRow, aColumn).equalsIgnoreCase("null"))
		{
			PrikazOpisaDialog prikazOpisa = new PrikazOpisaDialog(application.getMainFrame(),pom_kartica.getStringAtCol(aRow, aColumn));
			prikazOpisa.execute();
		}
		
		
	}
	
	/**
	 * Colours a cell by the row's KNJIZENO value in pom_kartica: green for "D", red for anything
	 * else, text in the given colour.
	 */
	class StatusColumnCellRendererHladniLanac extends DefaultTableCellRenderer
	{
		private Color boja = null;
		private Color bojaSlova = null;
		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererHladniLanac(Color aColor)
		{
			boja = new Color(251, 49, 39);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
		{
			// The label is built for tblSpisak2 whatever table is passed, and row is used directly
			// as the pom_kartica row index.
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak2, value, isSelected, hasFocus, row, col);

			l.setBackground(boja);
			l.setForeground(bojaSlova);

			if (pom_kartica.getStringAtCol(row, "KNJIZENO").equalsIgnoreCase("D"))
				l.setBackground(new Color(91, 247, 113));
			
			else
				l.setBackground(new Color(251, 49, 39));
			return l;
		}
	}
	
	
	/**
	 * Returns the discount percent for an article: first the komitent-and-article entry, then the
	 * category-and-article entry, and 0 when neither row exists.
	 */
	double artikalRabat(int aNomenid, int aKomtid, int aKategorija)
	{
		double rabat = 0;
		dodajUslov("KOMTID", aKomtid);
		dodajUslov("NOMENID", aNomenid);
		CursorTableModel rs = findCol("komt_rabat_artikal", "RABAT");
		if (!rs.isEmpty())
			rabat = rs.getDoubleAtCol("RABAT");
		else
		{
			// Conditions are added again because the earlier findCol has already used them.
			dodajUslov("KATEGORIJA", aKategorija);
			dodajUslov("NOMENID", aNomenid);
			rs = findCol("kat_rabat_artikal", "RABAT");
			if (!rs.isEmpty())
				rabat = rs.getDoubleAtCol("RABAT");
		}

		return rabat;
	}
	

	
	/**
	 * Sets every upper row's O to the Označi sve state and rebuilds the ID lists from scratch; it
	 * does nothing when no komitent code is entered, because the item query requires K.SIFRA to
	 * equal sifra.
	 */
	public void oznaci()
	{
		if (sifra != 0)
		{

			izabraniDokumentiMreza = "";
			izabraniDokumentiZaKnjizenje = "";
			String izabraniDokumenti = "";
			
			if (izabraniDokumentiMreza.length() > 0)
			{
				izabraniDokumenti = " and P.ID IN  "
						+ izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
				izabraniDokumentiZaKnjizenje = izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
			}

			
			// Only ticked rows are added, so clearing Označi sve leaves both lists empty and the
			// item grid with no rows.
			for (int i = 0; i < pom_kartica.getRowCount(); i++)
			{
					pom_kartica.setValueAt(checkIzbor.isSelected(), i, "O");
					if ((pom_kartica.getBooleanAtCol(i,"O")))
					izabraniDokumentiMreza = izabraniDokumentiMreza + "."+pom_kartica.getStringAtCol(i,"PROMETID") + ".";
			}

			if (izabraniDokumentiMreza.length() > 0)
			{
				izabraniDokumenti = " and P.ID IN  "
						+ izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
				izabraniDokumentiZaKnjizenje = izabraniDokumentiMreza.replaceAll("\\.\\.", ",").replaceFirst("\\.", "(").replaceAll("\\.", ")");
			}

			napuniDonju(izabraniDokumenti);
			
		}
	}

	/**
	 * Fills the lower grid with the items of the documents in aIzabraniDokumenti, summed per
	 * article and price, then updates the totals. The ID list is put into the SQL text, not bound
	 * as a parameter.
	 */
	public void napuniDonju(String aIzabraniDokumenti)
	{
		// Order must follow the ? marks: SKLAID, optional GODINA, VRPROM, then K.SIFRA.
		ArrayList paramsRbr = new ArrayList<Object>();
		paramsRbr.add(sklaid);
		if(Opcije.viseGodina)
			paramsRbr.add(godina);
		paramsRbr.add(vrprom);
		paramsRbr.add(sifra);

		// With an empty list " and 1<>1" is added so no rows come back instead of all documents.
		// KOL and amounts are multiplied by the vrsta KOEF; stock columns take the MAX because the
		// grouped rows share one lager row per article.
		String SQL_LIST = "SELECT P.DOK, N.SIFRA AS ARTIKAL, N.FAB_BROJ, N.KATBROJ," +
				(Opcije.serija ? "PS.SERIJA as SERIJA,PS.ROK_TRAJANJA ROK, " : "") +
				"N.NAZIV AS NAZIV_ARTIKLA,SUM(PS.KOL*VP.KOEF) as KOL,MAX(COALESCE(L.KOLUL-L.KOLIZ,0.00)) ZALIHE," +
				" MAX(L.KOLUL-L.KOLIZ-L.KOLREZ) AS ZALIHE_DOSTUPNE, " +
				" PS.MALCEN as VPCENA,sum(PS.IZNMALD*VP.KOEF)IZNMALD,PS.RABVEL REDRABAT,PS.AKC_RABAT,sum(PS.IZNOSRAB*VP.KOEF)IZNOSRAB,"+
				"ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2) as CENA,"+
				"ROUND(SUM(PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL),2)as MPCENA,"+
				"SUM(round((PS.IZNMALD-PS.IZNOSRAB)*VP.KOEF,2)) as UKUPNO,PS.PDV,PS.IZPDV, PS.NOMENID" +
				" from predracs as PS " +
				" left outer join predrac as P on PS.PREDRACID=P.ID " +
				" left outer join komt as K on P.KOMTID=K.ID "+
				" left outer join nomen as N on PS.NOMENID=N.ID " +
				" left outer join vrsta as VP on P.VRPROM=VP.VRSTA " +
				" left outer join lager as L on P.SKLAID =L.SKLAID" +(Opcije.viseGodina ? " AND P.GODINA=L.GODINA " :"")+  " AND PS.NOMENID=L.NOMENID " +
				" where P.SKLAID = ? "+
				(Opcije.viseGodina ? " AND P.GODINA=? " :"")+
				" AND (P.BRFISK=0 or P.VRPROM='RZ') "+
				" and (P.VRPROM = ?"+(checkPovrati.isSelected() ? " or P.VRPROM='PK'" : "")+") "+
				(aIzabraniDokumenti.trim().length() > 0 ? aIzabraniDokumenti : " and 1<>1") +
				" AND K.SIFRA=? "+
				" GROUP BY PS.NOMENID, PS.MALCEN ORDER by PS.RBR ";
				
		pom_kartica1 = DataCollector.vratiKursorZa(SQL_LIST, paramsRbr);
		
		
		// For one Dodatak flag the discount is recalculated per article from artikalRabat, using
		// the komitent and category of the last ticked row.
		if (Dodatak.bracaLazic())
		{
			for(int i = 0; i < pom_kartica1.getRowCount(); i++)
			{
				
				double rabat = artikalRabat(pom_kartica1.getIntAtCol(i, "NOMENID"), komtid, kategorija);
				
				pom_kartica1.setValueAt(rabat, i, "REDRABAT");
				
				// Example: IZNMALD 200 and rabat 10 give IZNOSRAB 20; VPCENA 12.50 gives CENA and
				// MPCENA 11.25; UKUPNO is 200 - 20 = 180.
				pom_kartica1.setValueAt(NumberUtil.round((pom_kartica1.getDoubleAtCol(i, "IZNMALD")*rabat) / 100, 2), i, "IZNOSRAB");
				/* Nije uracunat pdv */
				pom_kartica1.setValueAt(NumberUtil.round((pom_kartica1.getDoubleAtCol(i, "VPCENA")*(1- rabat/100)), 2), i, "CENA");
				pom_kartica1.setValueAt(NumberUtil.round((pom_kartica1.getDoubleAtCol(i, "VPCENA")*(1- rabat/100)), 2), i, "MPCENA");
				pom_kartica1.setValueAt(NumberUtil.round((pom_kartica1.getDoubleAtCol(i, "IZNMALD") - pom_kartica1.getDoubleAtCol(i, "IZNOSRAB")), 2), i, "UKUPNO");
				double izpdv = 0;
				
				if ("M".equals(txtSifrasVrsta.getText()))
					izpdv = NumberUtil.round((pom_kartica1.getDoubleAtCol(i, "UKUPNO") * pom_kartica1.getDoubleAtCol(i, "PDV")) / (pom_kartica1.getDoubleAtCol(i, "PDV")+100), 2);
				
				// Continuing the example with PDV 17: IZPDV = 180 * 17 / 100 = 30.6.
				izpdv = NumberUtil.round((pom_kartica1.getDoubleAtCol(i, "UKUPNO") * pom_kartica1.getDoubleAtCol(i, "PDV")) / 100, 2);
				pom_kartica1.setValueAt(izpdv, i, "IZPDV");
					
			}
		}
		
		configureTableDonja();
		
		// Totals are column sums of UKUPNO and IZNOSRAB over the lower grid, rounded to two
		// decimals.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica1, new String[] { "UKUPNO", "IZNOSRAB" });
		saldovrednost = NumberUtil.round((Double) saldaKolona.get("UKUPNO"),2);
		saldorabat = NumberUtil.round((Double) saldaKolona.get("IZNOSRAB"),2);
		saldopdv = 0;
		// VAT is shown as 0, and base and amount due both equal the summed value.
		saldoosnovica = saldovrednost;
		zaplacanje = saldovrednost;
		
		txtSaldovrednost.setText(""+saldovrednost);
		txtSaldorabat.setText(""+saldorabat);
		txtSaldopdv.setText(""+saldopdv);
		txtSaldoosnovica.setText(""+saldoosnovica);
		txtZaplacanje.setText(""+zaplacanje);
	}
	
}
