/*
 * Builds a per-user listing of document items for one warehouse, plus two optional spreadsheet
 * exports that count records per user across goods, purchase and ledger tables. saEkrana copies
 * the filter text fields into fields. unosIspravanDo then validates them in a fixed order that
 * stops at the control being entered, so focusing a later field runs every check placed before it
 * and fills in the warehouse id and article codes on the way. printPressed reruns that validation,
 * then either writes an xlsx file or assembles a UNION query whose placeholders must line up with
 * a parameter list built in the same order. It loads the result and passes it, with paramsMap, to
 * report preparation and the base frame. The radio choice picks the promet or predrac table
 * family, and an option adds the kasa tables.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame whose state lives in two layers: the text fields the user edits, and the parsed
 * filter fields below, which saEkrana refreshes before each validation or print.
 */
public class PregledPoKorisniku extends IzvjestajMrezaFrame
{
	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras, txtSifrasNatpis, txtVrprom, txtVrpromNatpis, txtDokOd, txtDokDo, txtKorisnik, txtBarOd, txtSifranOd,
	txtSifranOdNatpis, txtBarDo, txtSifranDo, txtSifranDoNatpis, txtDatumOd, txtDatumDo;
	/**
	 * Document-date range. Null means the field was empty or unparsable, and the filter is then
	 * left out of the SQL.
	 */
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtDatumUOd, txtDatumUDo;
	private Date datumUOd = null;
	private Date datumUDo = null;
	private JRadioButton radioPromet, radioPredrac;
	
	/**
	 * Business year copied from Procedure in the constructor. It is bound as a GODINA parameter
	 * only when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private int sifras = 0;
	private String vrprom = "";
	private int dokOd = 0;
	private int dokDo = 0;
	private String korisnik = "";
	/**
	 * sklaid is the database ID of the validated warehouse, not its code. It stays 0 until
	 * unosIspravanDo finds the warehouse, and it becomes the first parameter of every main-report
	 * SELECT.
	 */
	private int sklaid = 0, sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	/**
	 * Last barcode text already looked up. The nomen lookup runs again only when the entered text
	 * differs from this, ignoring case.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	
	public PregledPoKorisniku(Application aApp)
	{
		super(aApp, 800, 310);
		setTitle("Pregled po korisniku");
		// godina is assigned only here, so anything that reads it earlier in construction sees 0.
		// unosIspravanDo rebinds the article browse later with the current value.
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Creates the filter controls. Each editable field gets a ProveraUnosaListener on this frame,
	 * which ties focus changes to the unosIspravanDo chain.
	 */
	protected void initComponents()
	{
		txtSifras = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
		// Fills the read-only caption from the SKLA row whose SIFRA matches the entered code.
		// unosIspravanDo treats a non-empty caption as proof that a warehouse was recognised.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(80, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(420);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
		
		txtDokOd = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDokDo = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtKorisnik = SwingUtil.createSelectAllTextField(501, true);
		txtKorisnik.addFocusListener(new ProveraUnosaListener(this));
		txtKorisnik.setDocument(new StringDocument(20));
		
		txtBarOd = SwingUtil.createSelectAllTextField(80, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Bound with the sklaid and godina values at creation time. unosIspravanDo rebinds both
		// article fields once a warehouse has been validated.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtBarDo = SwingUtil.createSelectAllTextField(80, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(359);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Datumi unosa
		txtDatumUOd = SwingUtil.createSelectAllTextField(80, true);
		txtDatumUOd.setDocument(new DateDocument());
		txtDatumUOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumUDo = SwingUtil.createSelectAllTextField(80, true);
		txtDatumUDo.setDocument(new DateDocument());
		txtDatumUDo.addFocusListener(new ProveraUnosaListener(this));
		
		
		radioPromet = SwingUtil.createJRadioButton("Promet",true);
		radioPredrac = SwingUtil.createJRadioButton("Predračun",false);
	}

	/**
	 * The third DoActionMreza argument is the report key that printPressed branches on: "xls1" and
	 * "xls2" go to the exports, and anything else goes to the main listing.
	 */
	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel content = createGridPane(3, 2);
		content.add(createButton(new DoActionMreza(this, "Pregled po korisniku", "IzvPregledPoKor")));
		// Both export buttons are added only when Dodatak.piramida() is true. Otherwise the grid
		// holds just the main report button.
		if (Dodatak.piramida()) content.add(createButton(new DoActionMreza(this, "Broj dokumenata po korisniku", "xls1")));
		if (Dodatak.piramida()) content.add(createButton(new DoActionMreza(this, "Broj dokumenata po korisniku i vrsti", "xls2")));
		
		aContainer.add(content);
	}
	
	/**
	 * Both radios go into one group, so exactly one is selected, with Promet selected at start.
	 * printPressed reads the choice to pick the table family.
	 */
	protected void layoutComponentsWest(Container aContainer)
	{
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		
		JPanel panelopcije = createBorderPane();
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.NORTH);
		aContainer.add(panelopcije);
	}

	/**
	 * Parses every filter field without validating it. Unparsable numbers become 0 through
	 * strToIntDef, and empty text fields become null through nullIfEmpty.
	 */
	@Override
	public void saEkrana()
	{
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		
		// An empty barcode becomes "0", so the later strToIntDef on it yields 0, and article code
		// 0 means no article-range filter.
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		
		// korisnik is compared to the user name with exact equality in the SQL, not as a pattern.
		korisnik = TextUtil.nullIfEmpty(txtKorisnik.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		datumUOd = Util.strToDate(txtDatumUOd.getText().trim());
		datumUDo = Util.strToDate(txtDatumUDo.getText().trim());
	}

	/**
	 * Checks run in screen order, and each "if (aControl == x) return true" stops the chain at the
	 * field being entered. For example, entering txtBarDo runs the warehouse, vrprom and barcode
	 * OD checks but not the date check. A failed check shows a message, moves focus to the faulty
	 * field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Entering the warehouse field itself needs no checks, and saEkrana is not even run.
		if (aControl == txtSifras) return true;
		saEkrana();
		boolean result;
		// A non-zero code must match a warehouse of the current company. A warehouse whose OZNAKA
		// is C is refused unless ovlascenje is 4.
		if (sifras != 0)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			result = !rs.isEmpty();
			if (!result || (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		// Repeats the lookup whenever the caption is filled, and this is the step that stores
		// sklaid. With code 0 and an empty caption, sklaid keeps its previous value.
		if (txtSifrasNatpis.getText().length() != 0)
		{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			result = !rs.isEmpty();
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			// Skladište oznake C dozvoljeno je samo uz ovlašćenje 4
			if (!result || (result && Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		
		// A vrprom entered without a matching caption means the code was not found in VRSTA.
		if (aControl == txtVrprom) return true;
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + "!");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		
		// When focus arrives on barcode OD, the browse is rebound so that it lists articles of the
		// warehouse just validated.
		if (aControl == txtBarOd)
		{
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}
		// / ako je tekst promijenjen
		if (txtBarOd.getText().length() > 0)
		{
			// Looks up the article row by the ID Procedure.nadjiNomenId returns for the barcode.
			// If no row is found, the barcode text itself is taken as an article code. For
			// example, "150" with no match gives sifranOd 150 and an empty caption.
			if (!barOd.equalsIgnoreCase(barOdStari))
			{
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel rs = readTab("nomen");
				result = !rs.isEmpty();
				sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
				txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				if (rs.isEmpty())
				{
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd + "");
					txtSifranOdNatpis.setText("");
				}
			}
		}
		else
		{
			// The field is empty here, so barOd is "0" and sifranOd becomes 0, which clears the
			// article filter.
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd + "");
			txtSifranOdNatpis.setText("");
		}
		
		// On entering barcode DO, the field is prefilled with the OD barcode when one was typed.
		// Without that, an OD of 120 and an empty DO of 0 would fail the range check below.
		if (aControl == txtBarDo)
		{
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}
		// / ako je tekst promijenjen
		if (txtBarDo.getText().length() > 0)
		{
			if (!barDo.equalsIgnoreCase(barDoStari))
			{
				barDoStari = barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel rs = readTab("nomen");
				result = !rs.isEmpty();
				if (result)
				{
					sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
				}
				else
				{
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(sifranDo + "");
					txtSifranDoNatpis.setText("");
				}
			}
		}
		else
		{
			// An empty DO gives sifranDo 0, so any non-zero sifranOd then fails the OD ≤ DO check.
			barDoStari = barDo;
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(sifranDo + "");
			txtSifranDoNatpis.setText("");
		}
		// Equal codes pass, so a single article can be selected by giving the same code twice.
		if (sifranOd > sifranDo)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veća od šifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		
		// The document-number fields and the entry-date fields have no checks of their own. They
		// only stop the chain early, so later checks are skipped while they are being edited.
		if (aControl == txtDokOd) return true;
		
		if (aControl == txtDokDo) return true;
		
		if (aControl == txtDatumOd) return true;
		
		if (aControl == txtDatumDo) return true;
		
		// The check runs only when both dates are present. A single date passes here, and
		// printPressed then demands the missing end date.
		if (datumOd != null && datumDo != null && datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumUOd) return true;
		
		if (aControl == txtDatumUDo) return true;
		
		return true;
	}

	/**
	 * Validates up to aControl first, because a print can be triggered while focus is on any
	 * field. A failed check aborts silently after the message already shown.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		SystemOut.println("PRINT !");
		if (!unosIspravanDo(aControl)) return;
		SystemOut.println("PRINT OK");
		// The xls1 export needs both document dates, and it returns with no message when the
		// trigger came from txtDatumDo.
		if (aReport.equalsIgnoreCase("xls1"))
		{
			if (datumOd == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
			
			if (aControl == txtDatumDo) return;
			
			if (datumDo == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}
			// Four SELECTs joined by UNION count per user: promet items, predrac items limited to
			// vrprom ZN, PO and PL, ledger rows without prometid, and ledger rows with prometid.
			// Each part has three placeholders in the order company, from, to.
			String sql= "SELECT IF(vrprom='IZ' AND opis<>' ','Robno Racuni Esteh','Robni dokumenti') Opis,t.sifkor as Sifra,t.ime as Ime,COUNT(*)Broj_stavki FROM (SELECT promet.id,promets.sifkor,korisnik.`IME`,promet.opis,promet.vrprom,COUNT(*) FROM promet LEFT OUTER JOIN promets ON promet.id=promets.prometid LEFT OUTER JOIN skla ON promet.sklaid=skla.id  LEFT OUTER JOIN korisnik ON korisnik.javna=promets.sifkor WHERE skla.sifrap=? AND (promets.datum_u BETWEEN ? and ? ) AND sifkor>0 GROUP BY 1,2)t GROUP BY 1,2 UNION SELECT 'Dokumenti nabavke' Opis,t.sifkor as Sifra,t.ime as Ime,COUNT(*)Broj_stavki FROM (SELECT promet.id,promets.sifkor,korisnik.`IME`,promet.vrprom,COUNT(*) FROM predrac promet LEFT OUTER JOIN predracs promets ON promet.id=promets.predracid LEFT OUTER JOIN skla ON promet.sklaid=skla.id  LEFT OUTER JOIN korisnik ON korisnik.javna=promets.sifkor WHERE skla.sifrap=? AND (promets.datum_u BETWEEN ? and ? ) AND sifkor>0 AND promet.vrprom IN ('ZN','PO','PL') GROUP BY 1,2)t GROUP BY 2 UNION SELECT IF(nal.vrsta=6 OR (nal.vrsta >=60 AND nal.vrsta<70),'Glavna knjiga - Izvodi','Glavna knjiga stavke finansija') Opis,nal.sifkor as Sifra,korisnik.ime as Ime,COUNT(*)Broj_stavki FROM nal LEFT OUTER JOIN korisnik ON korisnik.javna=nal.sifkor WHERE nal.sifra=? and (nal.datum_u BETWEEN ? and ? ) AND sifkor>0 AND prometid=0 GROUP BY 1,2 UNION SELECT 'Glavna knjiga stavke robnog' Opis,nal.sifkor as Sifra,korisnik.ime as Ime,COUNT(*)Broj_stavki FROM nal LEFT OUTER JOIN korisnik ON korisnik.javna=nal.sifkor WHERE nal.sifra=? and (nal.datum_u BETWEEN ? and ? ) AND sifkor>0 AND prometid<>0 GROUP BY 2";
			
			// Twelve values, one company/from/to triple per UNION part in query order. Adding or
			// removing a part needs the matching triple added or removed here.
			ArrayList<Object> listaParametara = new ArrayList<Object>();
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			pom_kartica=DataCollector.vratiKursorZa(sql,listaParametara);
			// The file path is relative, so the file lands in the process working directory, and
			// each run writes to the same name.
			XlsxWrite.Write(pom_kartica,"./korisnici1.xlsx");
			return;
			
		}
		else if (aReport.equalsIgnoreCase("xls2"))
		{
			// Same date rules as xls1. This export adds a Vrsta column, taken from the vrsta table
			// for goods documents and from dok for ledger rows.
			if (datumOd == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
			
			if (aControl == txtDatumDo) return;
			
			if (datumDo == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}
			// Built before the SQL, but with the same twelve-value layout as xls1, matching the
			// four company/from/to triples of the query below.
			ArrayList<Object> listaParametara = new ArrayList<Object>();
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			listaParametara.add(Procedure.sifra_preduzeca);
			listaParametara.add(datumOd);
			listaParametara.add(datumDo);
			
			String sql="SELECT IF(vrprom='IZ' AND opis<>' ','Robno Racuni Esteh','Robni dokumenti') Opis,t.naziv Vrsta,t.sifkor as Sifra,t.ime as Ime,COUNT(*)Broj_stavki FROM (SELECT promet.id,promets.sifkor,korisnik.`IME`,promet.opis,promet.vrprom,vrsta.naziv,COUNT(*) FROM promet LEFT OUTER JOIN promets ON promet.id=promets.prometid LEFT OUTER JOIN skla ON promet.sklaid=skla.id LEFT OUTER JOIN vrsta ON promet.vrprom=vrsta.vrsta  LEFT OUTER JOIN korisnik ON korisnik.javna=promets.sifkor WHERE skla.sifrap=? AND (promets.datum_u BETWEEN ? and ? ) AND sifkor>0 GROUP BY 1,2)t GROUP BY 1,2,3 UNION SELECT 'Dokumenti nabavke' Opis,t.naziv Vrsta,t.sifkor as Sifra,t.ime as Ime,COUNT(*)Broj_stavki FROM (SELECT promet.id,promets.sifkor,korisnik.`IME`,promet.vrprom,vrsta.naziv,COUNT(*) FROM predrac promet LEFT OUTER JOIN predracs promets ON promet.id=promets.predracid LEFT OUTER JOIN skla ON promet.sklaid=skla.id LEFT OUTER JOIN vrsta ON promet.vrprom=vrsta.vrsta  LEFT OUTER JOIN korisnik ON korisnik.javna=promets.sifkor WHERE skla.sifrap=? AND (promets.datum_u BETWEEN ? and ? ) AND sifkor>0 AND promet.vrprom IN ('ZN','PO','PL') GROUP BY 1,2)t GROUP BY 2,3 UNION SELECT IF(nal.vrsta=6 OR (nal.vrsta >=60 AND nal.vrsta<70),'Glavna knjiga - Izvodi','Glavna knjiga stavke finansija') Opis,dok.opisd Vrsta,nal.sifkor as Sifra,korisnik.ime as Ime,COUNT(*)Broj_stavki FROM nal LEFT OUTER JOIN korisnik ON korisnik.javna=nal.sifkor  LEFT OUTER JOIN dok ON nal.vrsta=dok.vrstad  WHERE nal.sifra=? and (nal.datum_u BETWEEN ? and ? ) AND sifkor>0 AND prometid=0 GROUP BY 1,2,3 UNION SELECT 'Glavna knjiga stavke robnog' Opis,dok.opisd Vrsta,nal.sifkor as Sifra,korisnik.ime as Ime,COUNT(*)Broj_stavki FROM nal LEFT OUTER JOIN korisnik ON korisnik.javna=nal.sifkor  LEFT OUTER JOIN dok ON nal.vrsta=dok.vrstad  WHERE nal.sifra=? and (nal.datum_u BETWEEN ? and ? ) AND sifkor>0 AND prometid<>0 GROUP BY 2,3";
			pom_kartica=DataCollector.vratiKursorZa(sql,listaParametara);
			XlsxWrite.Write(pom_kartica,"./korisnici2.xlsx");
			return;
		}
			// The main report accepts no date range or a full one. A start date without an end
			// date is refused here, because the SQL would bind a null end.
			if (datumOd != null && datumDo == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}
			if (datumUOd != null && datumUDo == null)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum unosa do.");
				SwingUtil.setFocusTo(txtDatumUDo, true);
				return;
			}
			// The table names carry a trailing space because they are concatenated straight into
			// the FROM clauses. The item table's join column is chosen later by testing whether
			// TABELA contains "promet".
			String TABELA2 = "", TABELAS2 = "", TABELAB2 = "";
			String TABELA = "promet ";
			String TABELAS = "promets ";
			String TABELAB = "prometb ";
			if (radioPredrac.isSelected())
			{
				TABELA = "predrac ";
				TABELAS = "predracs ";
				TABELAB = "predracb ";
			}
		// When the kasa option is on, its numeric value decides whether the kasa table names get
		// the warehouse ID as a suffix. For example, value 1 with sklaid 7 gives kasa7, kasas7 and
		// kasab7, while any other value gives plain kasa, kasas and kasab.
		int kasas_po_skladistu = (int)Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET);
		if(Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET))
		{
			TABELA2 = "kasa"+(kasas_po_skladistu==1 ? sklaid : "");
			TABELAS2 = "kasas"+(kasas_po_skladistu==1 ? sklaid : "");
			TABELAB2 = "kasab"+(kasas_po_skladistu==1 ? sklaid : "");
		}
		String praz_dat = "";
		
		
		// The map is recreated on each print, so keys from an earlier run do not carry over into
		// the report.
		paramsMap = new HashMap<String, Object>();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// Reads the warehouse again by company and code only to label the report. Code 0 with no
		// matching row gives 0 and an empty name.
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		// A text summary of the active filters for the report header. For example, Promet with
		// articles 10 to 20 and nothing else gives "PROMET; ARTIKAL OD: 10 DO: 20".
		paramsMap.put("filteri", (radioPromet.isSelected() ? "PROMET" : "PREDRAČUN") +
		(vrprom != null && txtVrpromNatpis.getText().trim().length() > 0 ? "; VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim() : "") + (sifranOd != 0 ? "; ARTIKAL OD: " + sifranOd + " DO: " + sifranDo : "") + (dokDo != 0 ? "; DOK OD: " + dokOd + " DO: " + dokDo : "") + (datumOd != null ? "; DATUM OD: " + Util.formatDate(datumOd) + " DO: " + Util.formatDate(datumDo) : "") + (korisnik != null ? "; KORISNIK: " + korisnik : ""));
		
		// Concatenating a null String reference inserts the text null into the SQL, so the date
		// columns with no source become SQL NULL in the UNION.
		praz_dat=null;
		// Each block below adds values in the exact order the placeholders appear in one SELECT:
		// sklaid, godina, document range, article range, vrprom, korisnik, document dates, entry
		// dates. For example, with viseGodina off and only vrprom set, each block adds two values,
		// so the list holds four values, or eight when the kasa SELECTs are included.
		ArrayList<Object> listaParametara = new ArrayList<Object>();
					listaParametara.add(sklaid);	
					if(Opcije.viseGodina) listaParametara.add(godina);
					if(dokDo!=0) {
					listaParametara.add(dokOd);
					listaParametara.add(dokDo);
					}
					if(sifranOd!=0) {
					listaParametara.add(sifranOd);
					listaParametara.add(sifranDo);	
					}
					if(vrprom!=null) listaParametara.add(vrprom);
					if(korisnik!=null) listaParametara.add(korisnik);
					if(datumOd!=null){ 
						listaParametara.add(datumOd);
						listaParametara.add(datumDo);
					}
				if(datumUOd!=null){ 
					listaParametara.add(datumUOd);
					listaParametara.add(datumUDo);
				}
				// Second block, for the SELECT on the B table. Its entry-date range binds to
				// PB.DATUM_B instead of PS.DATUM_U, but the order of values is the same.
				listaParametara.add(sklaid);	
				if(Opcije.viseGodina) listaParametara.add(godina);
				if(dokDo!=0) {
				listaParametara.add(dokOd);
				listaParametara.add(dokDo);
				}
				if(sifranOd!=0) {
				listaParametara.add(sifranOd);
				listaParametara.add(sifranDo);	
				}
				if(vrprom!=null) listaParametara.add(vrprom);
				if(korisnik!=null) listaParametara.add(korisnik);
				if(datumOd!=null){ 
					listaParametara.add(datumOd);
					listaParametara.add(datumDo);
				}
				if(datumUOd!=null){ 
					listaParametara.add(datumUOd);
					listaParametara.add(datumUDo);
				}
				// The two kasa blocks are added under the same condition that appends the kasa
				// SELECTs to the SQL. The conditions must stay identical, or the placeholder count
				// will not match the list.
				if (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) && !radioPredrac.isSelected())
					{
						listaParametara.add(sklaid);	
						if(Opcije.viseGodina) listaParametara.add(godina);
						if(dokDo!=0) {
						listaParametara.add(dokOd);
						listaParametara.add(dokDo);
						}
						if(sifranOd!=0) {
						listaParametara.add(sifranOd);
						listaParametara.add(sifranDo);	
						}
						if(vrprom!=null) listaParametara.add(vrprom);
						if(korisnik!=null) listaParametara.add(korisnik);
						if(datumOd!=null){ 
							listaParametara.add(datumOd);
							listaParametara.add(datumDo);
						}
						if(datumUOd!=null){ 
							listaParametara.add(datumUOd);
							listaParametara.add(datumUDo);
						}
						listaParametara.add(sklaid);	
						if(Opcije.viseGodina) listaParametara.add(godina);
						if(dokDo!=0) {
						listaParametara.add(dokOd);
						listaParametara.add(dokDo);
						}
						if(sifranOd!=0) {
						listaParametara.add(sifranOd);
						listaParametara.add(sifranDo);	
						}
						if(vrprom!=null) listaParametara.add(vrprom);
						if(korisnik!=null) listaParametara.add(korisnik);
						if(datumOd!=null){ 
							listaParametara.add(datumOd);
							listaParametara.add(datumDo);
						}
						if(datumUOd!=null){ 
							listaParametara.add(datumUOd);
							listaParametara.add(datumUDo);
						}
					}				
			// RED numbers the rows through the MySQL user variable @a, which the derived table
			// "(select @a:=0)a" resets to zero at the start of each query.
			String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RED,T.VRPROM ,T.DOK, T.KOMITENT, T.RBR,T.SIFRAN,T.NAZIV,T.KOL,T.MALCEN,T.RABVEL,T.IZNMALD,T.KORISNIK_U,T.DATUM_U,T.KORISNIK_B,T.DATUM_B,T.KORISNIK_I,T.DATUM_I " ;
			sql=sql+" from (select @a:=0)a,  ";
			
			sql =sql + "(SELECT P.VRPROM,P.DOK,PS.RBR, N.SIFRA SIFRAN,N.NAZIV,PS.KOL,PS.MALCEN,PS.RABVEL,PS.IZNMALD, K.NAZIV KORISNIK_U,PS.DATUM_U,' ' KORISNIK_B,"+praz_dat+" DATUM_B,KOR_I.NAZIV KORISNIK_I, " //Postaviti NULL na mjesto kolona kojima nema odgovora
					+" PS.DATUM_I, KO.SIFRA AS KOMITENT "
					+" FROM "+TABELA+" AS P "
					+" LEFT OUTER JOIN "+TABELAS+" AS PS ON "+(TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ")+"P.ID "
					+" LEFT OUTER JOIN skla AS SKLA ON P.SKLAID=SKLA.ID" 
					+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
					+" LEFT OUTER JOIN korisnik AS K ON PS.SIFKOR=K.JAVNA"
					+" LEFT OUTER JOIN korisnik KOR_I ON PS.SIFKOR_I=KOR_I.JAVNA"
					+" LEFT OUTER JOIN komt KO ON P.KOMTID = KO.ID "
					+" WHERE P.SKLAID = ? " 
					+(Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (dokDo!=0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
					+ (sifranOd!=0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (vrprom!=null? " and P.VRPROM = ? " : "")
					+ (korisnik!=null? " and K.NAZIV = ?  " : "")
					+ (datumOd!=null ? " AND (P.DPO BETWEEN ? and ? )" : "")
					+ (datumUOd!=null ? " AND (PS.DATUM_U BETWEEN ? and ? )" : "")
					+ (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)? " AND P.VRPROM != 'GR' " : "")
					+" UNION "
					+" SELECT PB.VRPROM,PB.DOK,PB.RBR,"
					+" N.SIFRA SIFRAN,N.NAZIV,"
					+" PB.KOL,PB.MALCEN,PB.RABVEL,PB.IZNMALD,"
					+" ' ' KORISNIK_U,"+praz_dat+" DATUM_U,KOR_B.NAZIV KORISNIK_B,PB.DATUM_B,' ' KORISNIK_I, "
					+praz_dat+" DATUM_I, KO.SIFRA AS KOMITENT " 
					+" FROM "+TABELAB+" as PB"
					+" LEFT OUTER JOIN skla AS SKLA ON PB.SKLAID=SKLA.ID" 
					+" LEFT OUTER JOIN nomen AS N ON PB.NOMENID=N.ID"
					+" LEFT OUTER JOIN korisnik KOR_B ON PB.SIFKOR=KOR_B.JAVNA"
					+" LEFT OUTER JOIN komt KO ON PB.KOMTID = KO.ID"
					+" WHERE PB.SKLAID = ? "
					+(Opcije.viseGodina ? " AND PB.GODINA=? " : "")
					+ (dokDo!=0 ? " AND (PB.DOK BETWEEN ? AND ?) " : "")
					+ (sifranOd!=0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
					+ (vrprom!=null? " AND PB.VRPROM = ? " : "")
					+ (korisnik!=null? " AND KOR_B.NAZIV = ?  " : "")
					+ (datumOd!=null ? " AND (PB.DPO BETWEEN ? and ? )" : "")
					+ (datumUOd!=null ? " AND (PB.DATUM_B BETWEEN ? and ? )" : "")
					+ (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET)? " AND PB.VRPROM != 'GR' " : "")
					+ (Opcija.ukljuceno(Opcija.TABELE_KASA_UMESTO_PROMET) && !radioPredrac.isSelected() ?
					// Stavke iz kasa tabela
					"UNION SELECT P.VRPROM,P.DOK,PS.RBR, N.SIFRA SIFRAN,N.NAZIV,PS.KOL,PS.MALCEN,PS.RABVEL,PS.IZNMALD, K.NAZIV KORISNIK_U,PS.DATUM_U,' ' KORISNIK_B,"+praz_dat+" DATUM_B,KOR_I.NAZIV KORISNIK_I, " //Postaviti NULL na mjesto kolona kojima nema odgovora
						+" PS.DATUM_I, KO.SIFRA AS KOMITENT "
						+" FROM "+TABELA2+" AS P "
						+" LEFT OUTER JOIN "+TABELAS2+" AS PS ON  PS.PROMETID =  P.ID "
						+" LEFT OUTER JOIN skla AS SKLA ON P.SKLAID=SKLA.ID" 
						+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
						+" LEFT OUTER JOIN korisnik AS K ON PS.SIFKOR=K.JAVNA"
						+" LEFT OUTER JOIN korisnik KOR_I ON PS.SIFKOR_I=KOR_I.JAVNA"
						+" LEFT OUTER JOIN komt KO ON P.KOMTID = KO.ID "
						+" WHERE P.SKLAID = ? " 
						+(Opcije.viseGodina ? " AND P.GODINA=? " : "")
						+ (dokDo!=0 ? " AND (P.DOK BETWEEN ? AND ?) " : "")
						+ (sifranOd!=0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
						+ (vrprom!=null? " and P.VRPROM = ? " : "")
						+ (korisnik!=null? " and K.NAZIV = ?  " : "")
						+ (datumOd!=null ? " AND (P.DPO BETWEEN ? and ? )" : "")
						+ (datumUOd!=null ? " AND (PS.DATUM_U BETWEEN ? and ? )" : "")
						+" UNION "
						+" SELECT PB.VRPROM,PB.DOK,PB.RBR,"
						+" N.SIFRA SIFRAN,N.NAZIV,"
						+" PB.KOL,PB.MALCEN,PB.RABVEL,PB.IZNMALD,"
						+" ' ' KORISNIK_U,"+praz_dat+" DATUM_U,KOR_B.NAZIV KORISNIK_B,PB.DATUM_B,' ' KORISNIK_I, "
						+praz_dat+" DATUM_I, KO.SIFRA AS KOMITENT " 
						+" FROM "+TABELAB2+" as PB"
						+" LEFT OUTER JOIN skla AS SKLA ON PB.SKLAID=SKLA.ID" 
						+" LEFT OUTER JOIN nomen AS N ON PB.NOMENID=N.ID"
						+" LEFT OUTER JOIN korisnik KOR_B ON PB.SIFKOR=KOR_B.JAVNA"
						+" LEFT OUTER JOIN komt KO ON PB.KOMTID = KO.ID"
						+" WHERE PB.SKLAID = ? "
						+(Opcije.viseGodina ? " AND PB.GODINA=? " : "")
						+ (dokDo!=0 ? " AND (PB.DOK BETWEEN ? AND ?) " : "")
						+ (sifranOd!=0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
						+ (vrprom!=null? " AND PB.VRPROM = ? " : "")
						+ (korisnik!=null? " AND KOR_B.NAZIV = ?  " : "")
						+ (datumOd!=null ? " AND (PB.DPO BETWEEN ? and ? )" : "")
						+ (datumUOd!=null ? " AND (PB.DATUM_B BETWEEN ? and ? )" : "") 
						: "");
			

			// The positions refer to the UNION columns: 1 VRPROM, 2 DOK, 10 KORISNIK_U, 3 RBR.
			// ")T" then closes the derived table that the outer SELECT numbers.
			sql=sql+" ORDER BY DATUM_B,1,2,10,3 ";
			sql= sql+ ")T"; 
			// pom_kartica is the cursor shared with configureTable and PripremiReport, so it must
			// be replaced before either one runs.
			pom_kartica=DataCollector.vratiKursorZa(sql,listaParametara);
			super.panelS.repaint();
			/*Konstruisanje reporta*/
			report = aReport;
			// The title depends on the report key and the button name. It reaches the report
			// through paramsMap under izv_naslov.
			naslov=Procedure.vratiNaslovReporta(report, aName);
			paramsMap.put("izv_naslov", naslov);
			// The grid is configured before the report is prepared, and the base printPressed runs
			// last, after pom_kartica and paramsMap are complete.
			configureTable();
			PripremiReport.Pripremi(report,pom_kartica,paramsMap,application);
			super.printPressed(aControl, aName, aReport);
	}

	/**
	 * One row per filter, in the same order unosIspravanDo checks them, so tabbing forward runs
	 * the checks in screen order.
	 */
	protected void layoutComponentsCenter(Container aContainer)
	{
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 98));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta "+Nazivi.promjene(true), 98));
		row.add(txtVrprom); 
		row.add(txtVrpromNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 98));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 98));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 98));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do:", 339));
		row.add(txtDokDo);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 98));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 339));
		row.add(txtDatumDo);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum unosa od:", 98));
		row.add(txtDatumUOd);
		row.add(SwingUtil.createJLabel("do:", 339));
		row.add(txtDatumUDo);
		content.add(row);
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Korisnik:",98));
		row.add(txtKorisnik);
		content.add(row);
		aContainer.add(content);	
	}

	/**
	 * Holds only the printer action, which is given txtSifras as its control.
	 */
	protected void layoutComponentsSaldo(Container aContainer)
	{
		JPanel panelGlavni = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(SwingUtil.createJLabel(" ", 890));
		panelGlavni.add(row);
		aContainer.add(panelGlavni);
	}

	/**
	 * Applies the column widths only when the query returned a column set. Otherwise the grid
	 * keeps its previous model, and only the base configuration runs.
	 */
	@Override
	protected void configureTable()
	{
		if(pom_kartica.getColumnCount()!=0)
		{
		
		tblSpisak.setModel(pom_kartica);
		// Row height scales with Procedure.fh. For example, fh 1.2 gives (int)(25 × 1.2) = 30
		// pixels.
		tblSpisak.setRowHeight((int)(25 * Procedure.fh));
		SwingUtil.setColumn(tblSpisak, "RED", 30, 35, 85);
		SwingUtil.setColumn(tblSpisak, "KOMITENT", 30, 35, 85);
		SwingUtil.setColumn(tblSpisak, "VRPROM", 20, 30, 40);
		SwingUtil.setColumn(tblSpisak, "DOK", 35, 40, 85);
		SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 85);	
		SwingUtil.setColumn(tblSpisak, "SIFRAN", "ŠIFRA", 40, 50, 60);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 110, 150, 350);
		SwingUtil.setColumn(tblSpisak, "KOL", 35, 70, 100);
		SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.CIJENA(false), 40, 80, 100);
		SwingUtil.setColumn(tblSpisak, "RABVEL", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "IZNMALD", "IZNOS", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "KORISNIK_U", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "DATUM_U" , 60, 120, 200);
		SwingUtil.setColumn(tblSpisak, "KORISNIK_B", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "DATUM_B" , 60, 120, 200);
		SwingUtil.setColumn(tblSpisak, "KORISNIK_I", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "DATUM_I" , 60, 120, 200);
		}
		super.configureTable();
	}
}
