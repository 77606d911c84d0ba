/*
 * Collects filters for a goods-movement report (warehouse, movement type, vehicle, an optional
 * customer, a document number range and a date range) and turns them into one of several SQL
 * queries that total movement lines by vehicle, by vehicle and article, by vehicle and document,
 * or list them line by line. Focus listeners on the input fields call unosIspravanDo, which copies
 * the screen into the filter fields through saEkrana and checks each field in screen order. When a
 * report button is pressed, printPressed validates again, looks up the names printed in the report
 * header, binds parameters in the same order as the query's placeholders and runs the query. It
 * then sets up the table columns for the chosen report, shows the totals under the table and hands
 * the data to report preparation. The report name is stored in the report field before
 * configureTable runs, because configureTable chooses its columns by that name.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report window with input fields in the center, one button per report on the east side and a row
 * of totals at the bottom.
 */
public class IzvjestajTotalPoVozilima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Each code field has read-only companion fields that NazivPoKljucuListener fills from a table
	 * lookup. Validation treats an empty companion field as proof that the typed code was not
	 * found.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtVozilo, txtVoziloNatpis;
	
	private JTextField txtDokOd, txtDokDo, txtDatumOd, txtDatumDo;

	/**
	 * txtSaldoVrednost shows the total for every report; the other two fields are shown only for
	 * the document report with customer, which also totals the bonus and the value minus the
	 * bonus.
	 */
	private JTextField txtSaldoVrednost, txtSaldoBonus, txtSaldoVrednostMinusBonus;
	
	private JTextField txtSifraKupca, txtSifraKupcaNatpis;
	
	/**
	 * Both labels are created in layoutComponentsSaldo and have different widths. Only one is
	 * visible at a time, so the totals row lines up whether one total field or three are shown.
	 */
	JLabel lblUkupno, lblUkupnoBonus;

	/**
	 * Business year taken at construction; it is bound to P.GODINA only when Opcije.viseGodina is
	 * set.
	 */
	private int godina = 0;
	/**
	 * Database id of the chosen warehouse, resolved in printPressed from the company code and the
	 * warehouse code; it is 0 when no warehouse row matches.
	 */
	private int sklaid = 0;
	private int sifras = 0;
	private int vozilo = 0;
	/**
	 * After saEkrana runs, an empty field gives null here, and null drops the P.VRPROM condition
	 * from every query.
	 */
	private String vrprom = "";
	/**
	 * Filled from the warehouse type lookup field. The values "M" and "Q" (case-insensitive)
	 * change how the value expressions treat PS.IZPDV.
	 */
	private String vrsta_skladista = "";
	/**
	 * The document range applies only when dokDo is nonzero. For example, dokOd 0 with dokDo 50
	 * binds BETWEEN 0 and 50, while dokDo 0 ignores dokOd entirely.
	 */
	private int dokOd = 0;
	private int dokDo = 0;
	private int sifraKupca = 0;

	private Date datumOd = null, datumDo = null;
	/**
	 * True when the cash-customer option is on and the company add-on value equals 401.0. It
	 * decides whether the customer field, row, button, joins and filter exist.
	 */
	private boolean opcija_kupac = false;
	
	/**
	 * Builds the window and starts with an empty table model, so the table has a model before any
	 * report has run.
	 */
	public IzvjestajTotalPoVozilima(Application aApp) {
		super(aApp, 700, 360);
		setTitle("Prikaz po dokumentima i vozilima");
		godina = Procedure.godina_preduzeca;
		// configureTable returns early while this model has no columns, so this placeholder is
		// never given column settings.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);

		// Recomputed after the superclass constructor returns. Java runs the field initializer
		// that sets this to false only after super(...) finishes, so a value set during that call
		// would not survive.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && 
				Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0;
		
		// Relies on initComponents and layoutComponentsSaldo having already created these
		// components. At start only the single total with its wide label is visible.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(true);

		pack();
	}

	@Override
	protected void initComponents() {
		// Must be known here because the customer field is created only when it is true. saEkrana,
		// unosIspravanDo and the center layout touch txtSifraKupca only under the same flag.
		opcija_kupac = Opcija.ukljuceno(Opcija.KASA_KUPAC) && 
				Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0;
		
		// Warehouse code field. Two lookup listeners are attached to it: one fills the warehouse
		// name and the other fills the warehouse type.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(185);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,	txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The key listener opens a browse of warehouses, which lets the user pick a code instead
		// of typing it.
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,	application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		// The looked-up VRSTA_SKLADISTA is read back by saEkrana into vrsta_skladista, which then
		// picks the value formulas in printPressed.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,	txtSifrasVrsta, "SKLA", "SIFRA","VRSTA_SKLADISTA"));

		// Movement type code; its name lookup in table VRSTA is what validation checks when a code
		// is given.
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(221);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,	txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		// Vehicle code, looked up by SIFRA in VOZILA. The queries join vozila on
		// P.VOZILO=VO.SIFRA, so this is the code and not the id.
		txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		txtVoziloNatpis = SwingUtil.createReadOnlyTextField(201);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,	txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo,application));

		// Document number bounds are optional; only a nonzero upper bound turns the range filter
		// on.
		txtDokOd = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokOd.setDocument(new NumberDocument(9));
		txtDokOd.addFocusListener(new ProveraUnosaListener(this));

		txtDokDo = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDokDo.setDocument(new NumberDocument(9));
		txtDokDo.addFocusListener(new ProveraUnosaListener(this));

		// Date fields are parsed by saEkrana; a null result is rejected as a missing date by
		// unosIspravanDo.
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		// Totals are read-only and right-aligned; printPressed fills them after each query.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(100, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoBonus = SwingUtil.createReadOnlyTextField(100, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
		txtSaldoVrednostMinusBonus = SwingUtil.createReadOnlyTextField(100, 26, 18, SwingConstants.RIGHT, Color.red, Color.white);
		
		// The customer field exists only with the option on. Its lookup table name is lower-case
		// "kupac", unlike the other lookups.
		if(opcija_kupac){
			txtSifraKupca = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
			txtSifraKupca.addFocusListener(new ProveraUnosaListener(this));
			txtSifraKupca.setDocument(new NumberDocument(16));
			txtSifraKupcaNatpis = SwingUtil.createReadOnlyTextField(202);
			txtSifraKupca.addFocusListener(new NazivPoKljucuListener(txtSifraKupca,	txtSifraKupcaNatpis, "kupac", "SIFRA", "NAZIV"));
			txtSifraKupca.addKeyListener(KeyListeners.browseKupac(txtSifraKupca,application));
		}
	}

	/**
	 * No controls are placed on the west side.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// Each button carries a label and a report name. The label reaches printPressed as aName
		// and selects the query; the report name becomes aReport and then the report field, which
		// configureTable switches on. Labels here must match the strings compared in printPressed,
		// ignoring case.
		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, "Totali po vozilu",	"IzvTotalVozilo")));
		content.add(createButton(new DoActionMreza(this,"Totali po vozilu i artiklu",	"IzvTotalVoziloArtikli")));
		// The report design is chosen by the add-on value: 401.0 picks the first name, any other
		// value picks the second. configureTable handles both names the same way.
		content.add(createButton(new DoActionMreza(this,
				"Totali po vozilu i dokumentu",
				Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0 
					? "IzvTotalVoziloDokCityMobil" : "IzvTotalVoziloDok")));
		// The customer variant shares the document query branch in printPressed, but it adds
		// customer columns and bonus totals.
		if(opcija_kupac) {
			content.add(createButton(new DoActionMreza(this,"Totali po vozilu i dokumentu sa Kupcem",
					Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0 
						? "IzvTotalVoziloDokCityMobilKupac" : "IzvTotalVoziloDokKupac")));
		}
		
		content.add(createButton(new DoActionMreza(this,
				"Analitika po vozilu",
				"IzvTotalVoziloAnalitika")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// Rows are stacked in a single-column grid. The customer row appears between vehicle and
		// document range only when the option is on, which matches the order of checks in
		// unosIspravanDo.
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);

		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vozilo:", 92));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);

		content.add(row);
		
		if(opcija_kupac) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kupac:", 92));
			row.add(txtSifraKupca);
			row.add(txtSifraKupcaNatpis);

			content.add(row);
		}
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dok od:", 92));
		row.add(txtDokOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDokDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);

		content.add(row);
		aContainer.add(content);
	}

	/**
	 * Validates the input, builds the SQL for the pressed button from shared expression fragments,
	 * runs it with a parameter list in placeholder order, fills the header parameters and totals,
	 * and prepares the report before the superclass finishes printing.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// unosIspravanDo also refreshes the filter fields from the screen through saEkrana, unless
		// it returns early for the control passed in.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		String kol_a = "IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))) ";
		String kol_b = "IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL))) ";
		
		
		// Value fragments without rabat. For warehouse types other than M and Q the amount is
		// PS.IZNMALD; for M or Q PS.IZPDV is subtracted from it. The entry side zeroes only STRANA
		// 'I', so 'N' and 'F' lines add their value on the entry side while the exit side zeroes
		// them.
		String ulaznavrijednost = !vrsta_skladista.equalsIgnoreCase("M") && !vrsta_skladista.equalsIgnoreCase("Q") ?
				" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD)*-1,(PS.IZNMALD ))))" :
					" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZPDV)*-1,(PS.IZNMALD - PS.IZPDV))))";
		String izlaznavrijednost = !vrsta_skladista.equalsIgnoreCase("M") && !vrsta_skladista.equalsIgnoreCase("Q") ?
				" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD)*-1,(PS.IZNMALD))))" :
					" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZPDV)*-1,(PS.IZNMALD - PS.IZPDV))))";
		
		// Net value fragments. Outside M and Q a line is IZNMALD-IZNOSRAB+IZPDV, for example
		// 100-10+17=107; for M or Q it is IZNMALD-IZNOSRAB, which gives 90 for the same line.
		String ulaznavrijednostUk = !vrsta_skladista.equalsIgnoreCase("M") && !vrsta_skladista.equalsIgnoreCase("Q") ?
				" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV)*-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV))))" :
					" IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB))))";
		String izlaznavrijednostUk = !vrsta_skladista.equalsIgnoreCase("M") && !vrsta_skladista.equalsIgnoreCase("Q") ?
				" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV)*-1,(PS.IZNMALD - PS.IZNOSRAB + PS.IZPDV))))" :
					" IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB))))";
		
		// VAT and rabat follow the same side and sign rules as the value fragments: zero on the
		// excluded side and negated when KOEF is -1.
		String izpdvUl = " IF(V.STRANA='I' ,PS.IZPDV-PS.IZPDV,(IF(V.KOEF=-1,(PS.IZPDV)*-1,(PS.IZPDV))))";
		String izpdvIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZPDV-PS.IZPDV,(IF(V.KOEF=-1,(PS.IZPDV)*-1,(PS.IZPDV))))";
		
		String iznosrabUl = " IF(V.STRANA='I' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1,(PS.IZNOSRAB)*-1,(PS.IZNOSRAB))))";
		String iznosrabIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNOSRAB-PS.IZNOSRAB,(IF(V.KOEF=-1,(PS.IZNOSRAB)*-1,(PS.IZNOSRAB))))";
		
		// Bonus comes from the kupacpromet join, so it is used only where left_kasa_kupac is part
		// of the query. COALESCE falls back to a zero difference when a line has no bonus row.
		String bonusUl = " IF(V.STRANA='I' ,0,(IF(V.KOEF=-1,(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD))*-1,(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD)))))";
		String bonusIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,0,(IF(V.KOEF=-1,(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD))*-1,(COALESCE(KP.BONUS,PS.IZNMALD-PS.IZNMALD)))))";
		
		// Weight and volume are quantity times the per-unit article value. Packages are quantity
		// divided by N.KOMPAK, for example 24 pieces with KOMPAK 6 give 4.
		String tezinaUl = " IF(V.STRANA='I' ,N.TEZINA-N.TEZINA,(IF(V.KOEF=-1,(PS.KOL*N.TEZINA)*-1,(PS.KOL*N.TEZINA))))";
		String tezinaIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,N.TEZINA-N.TEZINA,(IF(V.KOEF=-1,(PS.KOL*N.TEZINA)*-1,(PS.KOL*N.TEZINA))))";
		
		String zapreminaUl = " IF(V.STRANA='I' ,N.ZAPREMINA-N.ZAPREMINA,(IF(V.KOEF=-1,(PS.KOL*N.ZAPREMINA)*-1,(PS.KOL*N.ZAPREMINA))))";
		String zapreminaIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,N.ZAPREMINA-N.ZAPREMINA,(IF(V.KOEF=-1,(PS.KOL*N.ZAPREMINA)*-1,(PS.KOL*N.ZAPREMINA))))";
		
		String kompakUl = " IF(V.STRANA='I' ,N.KOMPAK-N.KOMPAK,(IF(V.KOEF=-1,(PS.KOL/N.KOMPAK)*-1,(PS.KOL/N.KOMPAK))))";
		String kompakIz = " IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,N.KOMPAK-N.KOMPAK,(IF(V.KOEF=-1,(PS.KOL/N.KOMPAK)*-1,(PS.KOL/N.KOMPAK))))";

		// Each fragment is a complete IF expression, so joining two with "-" gives an
		// entry-minus-exit expression per line. The queries wrap it in SUM or ROUND.
		String opcije_iznmald = ulaznavrijednost +"-"+ izlaznavrijednost;

		String vrijednostUk = ulaznavrijednostUk +"-"+ izlaznavrijednostUk;

		String kol_ab = kol_a + "-" + kol_b;
		
		String pdvUk = izpdvUl + "-" + izpdvIz;
		
		String iznosrabUk = iznosrabUl + "-" + iznosrabIz;

		String bonusUk = bonusUl + "-" + bonusIz;
		
		String tezinaUk = tezinaUl + "-" + tezinaIz;
		
		String zapreminaUk = zapreminaUl + "-" + zapreminaIz;
		
		String kompakUk = kompakUl + "-" + kompakIz;
		
		// Customer joins and columns stay empty strings unless the option is on, so the queries
		// can always concatenate them.
		String left_kasa_kupac = "", select_kasa_kupac = "";
		if(opcija_kupac) {
			select_kasa_kupac = "KU.SIFRA AS SIFRAKU, KU.NAZIV AS NAZIVKU, KU.ADRESA AS ADRESAKU, ";
			left_kasa_kupac = " LEFT OUTER JOIN kupacpromet AS KP ON P.ID = KP.PROMETID LEFT OUTER JOIN kupac AS KU ON KP.KUPACID = KU.ID";
		}
		
		// A new map on every print, so header values from an earlier report do not carry over into
		// this one.
		paramsMap = new HashMap<String, Object>();

		// Conditions added before each readTab select the row it reads. The warehouse is matched
		// by company code and warehouse code, the same pair unosIspravanDo checked.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		// Falls back to id 0, code 0 and an empty name when no warehouse row is found.
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");

		// Dates are passed to the report header as formatted text, while the query binds them as
		// java.sql.Date.
		paramsMap.put("datum_od", Util.formatDate(datumOd));

		paramsMap.put("datum_do", Util.formatDate(datumDo));

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		// The movement type and vehicle names are only for the report header; an empty string is
		// used when no row is found.
		dodajUslov("VRSTA", vrprom);
		rs = readTab("vrsta");
		String vrsta_promjene = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vrsta_promjene", vrsta_promjene);
		
		dodajUslov("SIFRA", vozilo);
		rs = readTab("vozila");
		
		String voziloNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
		paramsMap.put("vozilo_sifra", vozilo);
		paramsMap.put("vozilo_naziv", voziloNaziv);

		// The customer header fields are filled only with the option on, matching the customer
		// reports that can use them.
		if(opcija_kupac) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraKupca);
			rs = readTab("kupac");
			
			String kupacNaziv = !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "";
			paramsMap.put("kupac_sifra", sifraKupca);
			paramsMap.put("kupac_naziv", kupacNaziv);
		}
		
		paramsMap.put("dokOd", dokOd);
		paramsMap.put("dokDo", dokDo);
		
		// All total widgets are hidden first; each branch below shows the label and fields it
		// needs for this report.
		txtSaldoBonus.setVisible(false);
		txtSaldoVrednostMinusBonus.setVisible(false);
		lblUkupnoBonus.setVisible(false);
		lblUkupno.setVisible(false);
		String sql = null;


		// Parameters must be added in the same order as the placeholders: warehouse id, year,
		// movement type, vehicle, the document bounds, customer code, then the two dates. For
		// example, with no multi-year option, no movement type, vehicle 12 and dokDo 0, the list
		// is sklaid, 12, datumOd, datumDo for P.sklaid, P.VOZILO and the two DPO bounds.
		ArrayList<Object> params = new ArrayList<Object>();
		// One row per vehicle. Columns outside SUM are not grouped, so they show values from one
		// line of each vehicle's group.
		if (aName.equalsIgnoreCase("Totali po vozilu")) {
			params.add(new Integer(sklaid));
			if(Opcije.viseGodina) params.add(godina);
			if (vrprom != null)params.add(new String(vrprom));
			if (vozilo != 0) params.add(new Integer(vozilo));
			if (dokDo != 0) {
				params.add(new Integer(dokOd));
				params.add(new Integer(dokDo));
			}
			if(opcija_kupac && sifraKupca != 0) params.add(sifraKupca);
			// datumOd and datumDo are non-null here because validation rejects a missing date
			// before this point.
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			
			sql = "SELECT S.SIFRA SIFRAS,P.VRPROM,P.DOK,P.DPO,P.VOZILO,VO.NAZIV NAZIVV,  PS.RBR,N.sifra SIFRAN, N.NAZIV, N.JM,"
					  + "ROUND(SUM("
					  + kompakUk
					  + "),2) KOMPAK,"
				      + "ROUND(SUM("
				      + tezinaUk
				      + "),2) TEZINA,"
					  + "ROUND(SUM("
					  + zapreminaUk
					  + "),3)ZAPREMINA,"
				      + " K.SIFRA SIFRAK, K.NAZIV NAZIVK,"
					  + " PS.MALCEN,"
					  + "ROUND(SUM("
					  + kol_ab
					  + "),2) KOL,"
					  + "ROUND(SUM("
					  + iznosrabUk
					  + "),2) IZNOSRAB,"
					  + "ROUND(SUM("
					  + pdvUk
					  + "),2)IZPDV,"
					  + "ROUND(SUM("
					  + opcije_iznmald
					  + "),2) IZNMALD,"
					  + "ROUND(SUM("
					  + vrijednostUk
					  + "),2) UKUPNO "
					  + " FROM promet P "
					  + " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					  + " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					  + " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"					  
					  + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "					  
					  + " LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA "					  					  
					  + " LEFT OUTER JOIN komt K ON P.komtid=K.id"
					  + left_kasa_kupac
					  + " where "
					  + " P.sklaid = ? "
					  + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					  + (vrprom != null ? " and P.VRPROM = ? " : "")
					  + (vozilo != 0 ? "and P.VOZILO = ?" : "")
					  + (dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "") + (sifraKupca != 0 ? " AND KU.SIFRA = ? " : "")
					  + " AND P.DPO between ? and ? "
					  + " GROUP BY P.VOZILO "
					  + " ORDER BY P.VOZILO";
		}	
		// One row per vehicle and article code. Here the IZNMALD column holds the net value
		// (vrijednostUk), which is why the total below reads IZNMALD for this report.
		if (aName.equalsIgnoreCase("Totali po vozilu i artiklu")) {

			params.add(new Integer(sklaid));
			if(Opcije.viseGodina) params.add(godina);
			if (vrprom != null)params.add(new String(vrprom));
			if (vozilo != 0) params.add(new Integer(vozilo));
			if (dokDo != 0) {
				params.add(new Integer(dokOd));
				params.add(new Integer(dokDo));
			}
			if(opcija_kupac && sifraKupca != 0) params.add(sifraKupca);
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));
			
			sql = "SELECT N.SIFRA SIFRAN,S.SIFRA SIFRAS,N.NAZIV,  N.JM,PS.MALCEN,"
					  + "ROUND(SUM("
					  + kol_ab
					  + "),2) KOL,"
					  + "ROUND(SUM("
					  + iznosrabUk
					  + "),2) IZNOSRAB,"
					  + "ROUND(SUM("
					  + vrijednostUk
					  + "),2) AS IZNMALD,"
					  + "P.VRPROM,P.DOK,PS.RBR,P.DPO, "
					  + "ROUND(SUM("
					  + kompakUk
					  + "),2) KOMPAK,"
					  + "ROUND(SUM("
					  + tezinaUk
					  + "),2) TEZINA,"
					  + "ROUND(SUM("
					  + zapreminaUk
					  + "),3)ZAPREMINA,"
					  + " P.VOZILO,(VO.naziv)NAZIVV "					  
					  + " FROM promet P "
					  + " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					  + " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					  + " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					  + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "					  					  
					  + " LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA "					  					  
					  + " LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
					  + left_kasa_kupac
					  + " where "
					  + " P.sklaid = ? "
					  + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					  + (vrprom != null ? " and P.VRPROM = ? " : "")
					  + (vozilo != 0 ? "and P.VOZILO = ?" : "")
					  + (dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					  + (sifraKupca != 0 ? " AND KU.SIFRA = ? " : "")
					  + " AND P.DPO between ? and ? "
					  + " group by P.VOZILO,N.SIFRA"
					  + " ORDER BY P.VOZILO,N.SIFRA ";
		}
		// No grouping: one row per movement line, ordered by vehicle and document. The derived
		// table (SELECT @b:=0) resets the user variable, and @b:=@b+1 numbers the rows in output
		// order.
		if (aName.equalsIgnoreCase("Analitika po vozilu")) {

			params.add(new Integer(sklaid));
			if(Opcije.viseGodina) params.add(godina);
			if (vrprom != null)params.add(new String(vrprom));
			if (vozilo != 0) params.add(new Integer(vozilo));
			if (dokDo != 0) {
				params.add(new Integer(dokOd));
				params.add(new Integer(dokDo));
			}
			if(opcija_kupac && sifraKupca != 0) params.add(sifraKupca);
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAS,  T.VRPROM, T.DOK, T.DPO, T.DATUM_ISPORUKE, T.VALUTA, T.RACUN,   T.SIFRAV, T.NAZIVV, T.KOMPAK, T.SIFRAK, T.NAZIVK, "
					+ " T.RBR,  T.SIFRAN, T.NAZIVN, T.JM,  T.KOL, T.MALCEN, T.IZNOSRAB, T.IZPDV, T.IZNMALD, T.UKUPNO"				
					+ " FROM (SELECT @b:=0)b, "
					+ "(SELECT S.SIFRA SIFRAS, P.VRPROM, P.DOK, P.DPO, P.DPOR AS DATUM_ISPORUKE, P.VALUTA, P.RACUN, "
					+ " P.VOZILO SIFRAV, VO.NAZIV NAZIVV, K.SIFRA SIFRAK, K.NAZIV NAZIVK, PS.RBR, N.SIFRA SIFRAN,N.NAZIV NAZIVN,N.JM, PS.MALCEN,"
					+ "ROUND(("
					+ kompakUk
					+ "),2) KOMPAK,"
					+ "ROUND(("
					+ kol_ab
					+ "),2) KOL,"
					+ "ROUND(("
					+ iznosrabUk
					+ "),2) IZNOSRAB,"
					+ "ROUND(("
					+ pdvUk
					+ "),2)IZPDV,"
					+ "ROUND(("
					+ opcije_iznmald
					+ "),2) IZNMALD,"					 
					+ " ROUND("
					+ vrijednostUk
					+ ",2) UKUPNO "
					+ " FROM promet P "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "					
					+ " LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA "
					+ " LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
					+ left_kasa_kupac
					+ " where "
					+ "P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " and P.VRPROM = ? " : "")
					+ (vozilo != 0 ? "and P.VOZILO = ?" : "")
					+ (dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					+ (sifraKupca != 0 ? " AND KU.SIFRA = ? " : "")
					+ " AND P.DPO between ? and ? "
					+ " order by P.VOZILO,P.DOK " + ")T";
		}

		// One row per vehicle and document, shared by two buttons. The customer variant adds
		// customer columns, BONUS and UKUPNO-BONUS in the outer select; the inner BONUS column
		// exists only when the option checks hold.
		if (aName.equalsIgnoreCase("Totali po vozilu i dokumentu") || aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")) {

			params.add(new Integer(sklaid));
			if(Opcije.viseGodina) params.add(godina);
			if (vrprom != null)params.add(new String(vrprom));
			if (vozilo != 0) params.add(new Integer(vozilo));
			if (dokDo != 0) {
				params.add(new Integer(dokOd));
				params.add(new Integer(dokDo));
			}
			if(opcija_kupac && sifraKupca != 0) params.add(sifraKupca);
			params.add(new java.sql.Date(datumOd.getTime()));
			params.add(new java.sql.Date(datumDo.getTime()));

			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR, T.SIFRAS, T.VRPROM, T.DOK, T.DPO,"
					+ (aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem") ? "T.SIFRAKU, T.NAZIVKU, T.ADRESAKU, "
							: "")
					+ "  T.DATUM_ISPORUKE, T.VALUTA, T.RACUN, "
					+ "  T.SIFRAV, T.NAZIVV, T.KOMPAK, T.SIFRAK, COALESCE(T.NAZIVK, '') AS NAZIVK,"
					+ "  T.SIFRAN, T.NAZIVN, T.JM,"
					+ "  T.KOL, T.MALCEN, T.IZNOSRAB, T.IZPDV, T.IZNMALD, T.UKUPNO "
					+ (aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem") ? ", T.BONUS, (T.UKUPNO-T.BONUS) AS UKUPNO_BONUS "
							: "")
					+ " FROM (SELECT @b:=0)b, "
					+ "(SELECT S.SIFRA SIFRAS, P.VRPROM, P.DOK, P.DPO, P.DPOR AS DATUM_ISPORUKE, P.VALUTA, P.RACUN, "
					+ " P.VOZILO SIFRAV, VO.NAZIV NAZIVV, "
					+ " K.SIFRA SIFRAK, K.NAZIV NAZIVK,"
					+ (aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem") ? select_kasa_kupac : "")
					+ " N.SIFRA SIFRAN,N.NAZIV NAZIVN,N.JM,"
					+ " PS.MALCEN,"
					+ "ROUND(SUM("
					+ kompakUk
					+ "),2) KOMPAK,"
					+ "ROUND(SUM("
					+ kol_ab
					+ "),2) KOL,"
					+ "ROUND(SUM("
					+ iznosrabUk
					+ "),2) IZNOSRAB,"
					+ (opcija_kupac && Opcija.ukljuceno(Opcija.DODATAKPOPREDUZECU) && Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401.0 ?
					"ROUND(("
					+ bonusUk
					+ "),2) BONUS," : " ")
					+ "ROUND(SUM("
					+ pdvUk
					+ "),2)IZPDV,"
					+ "ROUND(SUM("
					+ opcije_iznmald
					+ "),2) IZNMALD,"					
					+ "ROUND(SUM("
					+ vrijednostUk
					+ "),2) UKUPNO "
					+ " FROM promet P "
					+ " LEFT OUTER JOIN promets PS ON P.ID=PS.PROMETID"
					+ " LEFT OUTER JOIN skla S ON P.SKLAID=S.ID"
					+ " LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID"
					+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "					
					+ " LEFT OUTER JOIN vozila VO ON P.VOZILO=VO.SIFRA "
					+ " LEFT OUTER JOIN komt K ON P.KOMTID=K.ID"
					+ left_kasa_kupac
					+ " where P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ (vrprom != null ? " and P.VRPROM = ? " : "")
					+ (vozilo != 0 ? "and P.VOZILO = ?" : "")
					+ (dokDo != 0 ? " and (P.DOK BETWEEN ? and ? ) " : "")
					+ (sifraKupca != 0 ? " AND KU.SIFRA = ? " : "")
					+ " AND P.DPO between ? and ? "
					+ " group by P.VOZILO,P.DOK"
					+ " ORDER BY P.VOZILO,P.DOK" + ")T";					
		}
		
		// Runs the query with its parameter list; the setup statement is passed along as the first
		// argument.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		// Must be set before configureTable, which picks columns by this report name.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();

		// Totals the column that holds the net value: IZNMALD for the article report and UKUPNO
		// for the others.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { aName.equalsIgnoreCase("Totali po vozilu i artiklu") ? "IZNMALD" : "UKUPNO" }); 
		
		// The customer report recomputes totals over three columns and swaps to the narrower
		// label, so the three total fields fit in the row.
		if(aName.equalsIgnoreCase("Totali po vozilu i dokumentu sa Kupcem")) {
			saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "UKUPNO", "BONUS", "UKUPNO_BONUS" }); 
			
			txtSaldoBonus.setVisible(true);
			txtSaldoVrednostMinusBonus.setVisible(true);
			lblUkupnoBonus.setVisible(true);
			lblUkupno.setVisible(false);
			
			// Each total is rounded to two decimals, then formatted and trimmed for display.
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO"), 2)).trim());
			txtSaldoBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("BONUS"), 2)).trim());
			txtSaldoVrednostMinusBonus.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("UKUPNO_BONUS"), 2)).trim());
		} else {
			lblUkupno.setVisible(true);
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aName.equalsIgnoreCase("Totali po vozilu i artiklu") ? "IZNMALD" : "UKUPNO"), 2)).trim());
		}

    	// The report receives the same cursor shown in the table and the header parameters
    	// collected above.
    	PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
    	
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Applies column titles and widths for the current report name. It does nothing for a model
	 * without columns, which is the empty model set at construction.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(pom_kartica);
		// Row height scales with Procedure.fh; for example, fh 1.2 gives 30 pixels.
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		SwingUtil.setColumn(tblSpisak, "SIFRAS", "Skladiste", 0, 0, 0);
		
		// Customer reports match both this block and the document block below, so they get the
		// document columns plus the customer and bonus columns.
		if(this.report.equalsIgnoreCase("IzvTotalVoziloDokCityMobilKupac") || this.report.equalsIgnoreCase("IzvTotalVoziloDokKupac")) {
			SwingUtil.setColumn(tblSpisak, "SIFRAKU", "Šifra kupca", 50, 70, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIVKU", "Naziv kupca", 70, 150, 250);
			SwingUtil.setColumn(tblSpisak, "ADRESAKU", "Adresa", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BONUS", "Bonus", 50, 70, 200);
			SwingUtil.setColumn(tblSpisak, "UKUPNO_BONUS", "Iznos-Rabat+PDV-Bonus", 50, 70, 200);
		}
		
		// The per-vehicle summary shows vehicle code and name with rabat, VAT, value and net
		// value. The other grouped columns get zero widths.
		if(this.report.equalsIgnoreCase("IzvTotalVozilo")){
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VOZILO", "Vozilo", 50, 70, 200);
			SwingUtil.setColumn(tblSpisak, "NAZIVV", "Naziv vozila", 70, 150, 250);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN",	0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV",	0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMPAK",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEZINA",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZAPREMINA",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAK",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVK",0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB",	"Rabat", 100, 150, 250);
			SwingUtil.setColumn(tblSpisak, "IZPDV", "PDV", 100,	150, 250);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "Iznos", 100,150, 250);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", "Iznos-Rabat+PDV", 100,150, 250);
		}

		// The article summary shows code, name, unit, quantity, price and the IZNMALD column,
		// which here holds the net value.
		if(this.report.equalsIgnoreCase("IzvTotalVoziloArtikli")){
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "VOZILO", 0, 0, 0);		
		    SwingUtil.setColumn(tblSpisak, "NAZIVV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV",	150, 300, 650);
			SwingUtil.setColumn(tblSpisak, "JM", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "KOL", 50, 70, 100);			
			SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.CIJENA(false), 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "IZNOS", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", "RABAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "TEZINA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 0, 0, 0);
		}

		// The document reports show document, date, invoice and partner columns. The vehicle and
		// article columns get zero widths.
		if(this.report.equalsIgnoreCase("IzvTotalVoziloDok") || this.report.equalsIgnoreCase("IzvTotalVoziloDokCityMobil")
				  || this.report.equalsIgnoreCase("IzvTotalVoziloDokCityMobilKupac") || this.report.equalsIgnoreCase("IzvTotalVoziloDokKupac") ){
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", "Dokument", 30, 50, 150);
			SwingUtil.setColumn(tblSpisak, "DPO", "Datum", 30, 70, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM_ISPORUKE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VALUTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RACUN", "Račun", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", "Šifra", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVK", "Komitent", 100, 150, 230);
			SwingUtil.setColumn(tblSpisak, "SIFRAV", 0, 0, 0);
		    SwingUtil.setColumn(tblSpisak, "NAZIVV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIVN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);			
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.Cijena(false), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", "Rabat", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "IZPDV", "PDV", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "Iznos", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "UKUPNO", "Iznos-Rabat+PDV", 30, 60, 150);
		}
		
		// The line-by-line report shows vehicle, partner and article columns with quantity, price
		// and amounts.
		if(this.report.equalsIgnoreCase("IzvTotalVoziloAnalitika")){
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAV", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVV", 70, 100, 150);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVK", 50, 100, 150);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 50, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIVN", 70, 100, 150);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "MALCEN", Nazivi.Cijena(false), 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB",	"Rabat", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 50, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNMALD", "Iznos",	50, 80, 100);
		}

		super.configureTable();
	}

	

	/**
	 * Copies the screen into the filter fields. Empty or non-numeric codes become 0, which means
	 * "no filter" for vehicle, document bounds and customer, and "missing" for the warehouse code.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		// Empty text becomes null, which drops the movement type condition in every query.
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
		dokOd = NumberUtil.strToIntDef(txtDokOd.getText().trim(), 0);
		dokDo = NumberUtil.strToIntDef(txtDokDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// The type comes from the lookup field, so it reflects the last completed lookup and not
		// the typed code directly.
		vrsta_skladista = txtSifrasVrsta.getText().trim();
		// Guarded because txtSifraKupca exists only when the option is on.
		if(opcija_kupac) sifraKupca = NumberUtil.strToIntDef(txtSifraKupca.getText().trim(), 0);
	}

	/**
	 * Checks fields in screen order. aControl marks how far to go: an early return at a control
	 * skips checks of the fields after it, so leaving a field validates only the fields before it.
	 * A control not tested here gets every check. Each failure shows a message, moves focus to the
	 * faulty field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Returns before saEkrana, so leaving the warehouse field neither copies nor checks
		// anything.
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Reads the warehouse row. It is rejected when missing, or when OZNAKA is "C" and the
		// user's authorization level is not 4.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";

		if (!result || (Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			// Even when the row exists, the warehouse is rejected while its name lookup field is
			// still empty.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}

		// Leaving the movement type field fills the full business year, overwriting any dates
		// already typed: year Y gives 01.01.Y and 31.12.Y.
		if (aControl == txtVrprom) {
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			return true;
		}

		// A movement type is optional, but a typed one must have resolved to a name.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtVozilo)
			return true;

		// A vehicle is optional, but a nonzero code must have resolved to a name.
		if (vozilo != 0 && txtVoziloNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru vozila!");
			SwingUtil.setFocusTo(txtVozilo, true);
			return false;
		}
		
		// Customer checks run only when the field exists; a nonzero code must have resolved to a
		// name.
		if(opcija_kupac) {
			if (aControl == txtSifraKupca)
				return true;
			
			if (sifraKupca != 0 && txtSifraKupcaNatpis.getText().trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru kupca!");
				SwingUtil.setFocusTo(txtSifraKupca, true);
				return false;
			}
		}
		
		if (aControl == txtDatumOd)
			return true;

		// The start date is required once validation reaches past the start date field.
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		// The end date is required and must not be before the start date; equal dates pass because
		// after returns false.
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;

	}
	
	/**
	 * Creates the total labels here, which the constructor and printPressed rely on. The wide
	 * label (680) goes with one total field, and the narrow one (480) goes with three, because 480
	 * plus the two extra 100-wide fields equals 680.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		lblUkupno = SwingUtil.createJLabel("Ukupno:",
				680 , 18, Color.red);
		
		lblUkupnoBonus = SwingUtil.createJLabel("Ukupno:",
				480 , 18, Color.red);
		
		JPanel red = createFlowPane();
		// The printer button is built with the warehouse field as its control argument.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(lblUkupno);
		red.add(lblUkupnoBonus);
		red.add(txtSaldoVrednost);
		red.add(txtSaldoBonus);
		red.add(txtSaldoVrednostMinusBonus);
		aContainer.add(red);
	}

}
