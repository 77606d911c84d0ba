/*
 * Builds a report window that filters utility customers by the Vrsta code, category, place,
 * street, a date range and an instalment-count range, then runs one of eight printable reports.
 * initComponents creates the inputs, the layout methods place them, saEkrana copies the screen
 * into the fields, and unosIspravanDo checks them in screen order and resolves the street ID.
 * printPressed reads the screen again, shows StampaDialog and, if confirmed, chooses the SQL by
 * the button label. It then passes that SQL to PokreniReport with positional parameters and
 * company header values. A zero numeric filter or an empty date field leaves that filter out of
 * the query.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IzvPregledVrstaKategorija extends IzvjestajFrame {
	/**
	 * The filter codes below are copied from the screen by saEkrana; 0 means the code was blank or
	 * not a number and the matching WHERE clause is omitted.
	 */
	private int vrsta = 0;
	private int kategorija = 0;
	private int mesto = 0;
	private int ulica = 0;
	/**
	 * Bounds for the instalment count (the Br.Rata fields), not money amounts; printPressed
	 * applies the range only when sumaDo is nonzero, so sumaOd 3 with sumaDo 0 filters nothing.
	 */
	private double sumaOd = 0;
	private double sumaDo = 0;
	/**
	 * Row ID of the street matching the entered place and street code. The queries filter
	 * K.ULICAID by this value, not by the street code. It is set only in unosIspravanDo, never in
	 * saEkrana, so printPressed uses the value from the last validation that reached the lookup; 0
	 * drops the street filter.
	 */
	private int ulicaid = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;
	private JTextField txtVrsta;
	private JTextField txtVrstaNatpis;
	private JTextField txtMesto;
	private JTextField txtMestoNatpis;
	private JTextField txtUlica;
	private JTextField txtUlicaNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtSumaOd;
	private JTextField txtSumaDo;

	private static final long serialVersionUID = 1L;

	/**
	 * pack sizes the window to the components created through the superclass constructor.
	 */
	public IzvPregledVrstaKategorija(Application aApplication) {
		super(aApplication);
		setTitle("Pregled korisnika");
		pack();
	}

	@Override
	protected void initComponents() {
		// Each code field is paired with a read-only name field that NazivPoKljucuListener fills
		// from the given table, key column and name column when focus changes, while
		// ProveraUnosaListener ties leaving the field to this frame's validation.
		txtVrsta = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(336);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));
		txtKategorija = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKategorija.setDocument(new NumberDocument(6));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(336);
		txtKategorija
				.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		txtMesto = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtMesto.setDocument(new NumberDocument(6));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(336);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));
		// The street field gets no name listener here, because its lookup must be limited to the
		// chosen place; unosIspravanDo attaches it once the place is known.
		txtUlica = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtUlica.setDocument(new NumberDocument(6));
		txtUlica.addFocusListener(new ProveraUnosaListener(this));
		txtUlicaNatpis = SwingUtil.createReadOnlyTextField(336);
		txtUlica.addKeyListener(KeyListeners.browseUlica(txtUlica, application));
		// Date fields take a DateDocument; their text is parsed into datumOd and datumDo by
		// saEkrana.
		txtDatumOd = SwingUtil.createSelectAllTextField(100, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		txtDatumDo = SwingUtil.createSelectAllTextField(100, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		// Labelled as instalment counts on screen; they feed sumaOd and sumaDo.
		txtSumaOd = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
		txtSumaOd.setDocument(new NumberDocument(9));
		txtSumaDo = SwingUtil.createSelectAllTextField(100, true, SwingConstants.RIGHT);
		txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
		txtSumaDo.setDocument(new NumberDocument(9));
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// Eight rows, one per button. Each label is also the key printPressed compares,
		// case-insensitively, to choose the SQL, so renaming a label means changing the matching
		// string there. The last three buttons share one report template and differ only in the
		// query.
		JPanel content = createGridPane(8, 1);
		content.add(createButton(new IzvStampaPodatakaAction(this, "Lista ulica po inkasantima", "komunal/IzvListaUlica")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Broj ra\u010Duna po inkasantima",
				"komunal/IzvInkasantRacuni")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled korisnika po kat. i vrsti",
				"komunal/IzvInkasantKorisnik")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled korisnika Duguje,Potrazuje",
				"komunal/IzvInkasantKorisnik1")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled korisnika po broju rata",
				"komunal/IzvInkasantKorisnikRata")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled korisnika DUG>6 RATA",
				"komunal/IzvInkasantKorisnikRata")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Pregled korisnika bez uplata",
				"komunal/IzvInkasantKorisnikRata")));
		content.add(createButton(new IzvStampaPodatakaAction(this, "Opomena DUG>6 RATA", "komunal/Opomena6Rata")));
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
		// Six rows: four code-and-name pairs, then the date range and the instalment-count range,
		// each range sharing one row.
		JPanel content = createGridPane(6, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta: ", 100));
		row.add(txtVrsta);
		row.add(txtVrstaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija: ", 100));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto: ", 100));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica: ", 100));
		row.add(txtUlica);
		row.add(txtUlicaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od: ", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Datum do: ", 101));
		row.add(txtDatumDo);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.Rata od: ", 100));
		row.add(txtSumaOd);
		row.add(SwingUtil.createJLabel("Br.Rata do: ", 101));
		row.add(txtSumaDo);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public void saEkrana() {
		// Blank or non-numeric text becomes 0 through the default argument, which printPressed
		// reads as no filter.
		vrsta = NumberUtil.strToIntDef(txtVrsta.getText().trim(), 0);
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		sumaOd = NumberUtil.strToDoubleDef(txtSumaOd.getText().trim(), 0);
		sumaDo = NumberUtil.strToDoubleDef(txtSumaDo.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Re-reads the whole screen so every check below sees current text, including fields other
		// than aControl.
		saEkrana();
		// Checks run in screen order, and each returns true as soon as it reaches aControl.
		// Leaving a field therefore validates only the fields above it. For example, leaving
		// txtMesto checks the category but not the place itself, while a control outside the list
		// runs every check.
		if (aControl == txtVrsta) {
			return true;
		}
		if (aControl == txtKategorija) {
			return true;
		}
		// A nonzero code with an empty name field means the name lookup found no row for that
		// code.
		if (kategorija != 0 && txtKategorijaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru kategorije!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		if (aControl == txtMesto) {
			return true;
		}
		if (mesto != 0 && txtMestoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru mjesta!");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		// The place may have changed, so the old name listener is removed before a new one is
		// added that also filters by MESTO. Without the removal, listeners would stack up on every
		// visit. The browse key is rebound the same way, and the validation listener is kept
		// because only NazivPoKljucuListener instances are removed.
		if (aControl == txtUlica) {
			// street lookup and browse depend on the currently selected place
			for (FocusListener l : txtUlica.getFocusListeners())
				if (l instanceof NazivPoKljucuListener) txtUlica.removeFocusListener(l);
			txtUlica.addFocusListener(new NazivPoKljucuListener(txtUlica, txtUlicaNatpis, "ULICA", "SIFRA", "NAZIV",
					"MESTO", mesto));
			KeyListeners.poveziBrowseUlica(txtUlica, application, mesto);
			return true;
		}
		if (ulica != 0 && txtUlicaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru ulice!");
			SwingUtil.setFocusTo(txtUlica, true);
			return false;
		}
		// Finds the street's row ID from the place and street code; an empty result leaves ulicaid
		// 0, so the street filter is dropped rather than reported as an error here.
		dodajUslov("MESTO", mesto);
		dodajUslov("SIFRA", ulica);
		CursorTableModel rs = findCol("ulica", "ID");
		boolean result = !rs.isEmpty();
		ulicaid = result ? rs.getIntAtCol("ID") : 0;
		if (aControl == txtDatumOd) {
			return true;
		}
		if (aControl == txtDatumDo) {
			return true;
		}

		// A date range needs both ends. These two checks return false whenever only one end parsed
		// while its partner field has text.
		if (txtDatumOd.getText().length() != 0 && datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (txtDatumDo.getText().length() != 0 && datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// Reaching here with text in txtDatumDo means both earlier checks passed, so datumOd and
		// datumDo are both non-null. Equal dates are accepted, since only a strictly earlier end
		// date fails.
		if (txtDatumDo.getText().length() != 0 && datumDo.before(datumOd)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od datuma do!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Refreshes the codes and dates from the screen; ulicaid is not recomputed here and comes
		// from the last unosIspravanDo run.
		saEkrana();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("maticni_preduzeca", Procedure.maticni_preduzeca);
		paramsMap.put("zirorac_preduzeca", Procedure.zirorac_preduzeca);
		paramsMap.put("zirorackm_preduzeca", Procedure.zirorackm_preduzeca);
		paramsMap.put("ziroracdm_preduzeca", Procedure.ziroracdm_preduzeca);
		paramsMap.put("zirorac3_preduzeca", Procedure.zirorac3_preduzeca);
		paramsMap.put("zirorac4_preduzeca", Procedure.zirorac4_preduzeca);
		paramsMap.put("pdv_broj_preduzeca", Procedure.pdv_broj_preduzeca);
		paramsMap.put("identbroj_preduzeca", Procedure.identbroj_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("opis1_preduzeca", Procedure.opis1_preduzeca);
		paramsMap.put("opis2_preduzeca", Procedure.opis2_preduzeca);
		// An empty or unparseable date is sent to the report as a fixed placeholder date instead
		// of null.
		paramsMap.put("datum_od", (datumOd == null) ? "01.01.0001" : Util.formatDate(datumOd));
		paramsMap.put("datum_do", (datumDo == null) ? "01.01.0001" : Util.formatDate(datumDo));

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName);
		// Nothing is run when the dialog is cancelled; the title typed there becomes the
		// izv_naslov parameter.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			String sql_report = "";
			ArrayList<Object> params = new ArrayList<Object>();
			// Each branch must add parameters in the same order as the ? placeholders it appends
			// to the SQL. Here the GRUPA condition comes before MESTO in both the list and the
			// WHERE text.
			if (aName.equalsIgnoreCase("Lista ulica po inkasantima")) {
				String where = "";
				if (vrsta != 0) {
					params.add(vrsta);
					where = " where U.GRUPA=? ";
				}
				if (mesto != 0) {
					params.add(mesto);
					if (where.length() == 0) {
						where = " where U.MESTO=? ";
					} else {
						where += " and U.MESTO=? ";
					}
				}
				sql_report = "select U.SIFRA, U.NAZIV, U.KVART,U.MESTO, (M.NAZIV)MESTO_NAZ ,"
						+ "(K.NAZIV)KVART_NAZ,(G.SIFRA)GRUPA,(G.NAZIV)GRUPA_NAZ  from ulica as U "
						+ " LEFT OUTER JOIN mesto AS M on U.MESTO=M.SIFRA " + " LEFT OUTER JOIN kvart AS K on U.KVART=K.SIFRA "
						+ " LEFT OUTER JOIN grupa_vod AS G on U.GRUPA=G.SIFRA " + where + " order by U.GRUPA,U.MESTO,U.SIFRA ";
			}
			// The company code is always the first parameter, then each nonzero filter in the same
			// order as its AND clause. The date pair is added whenever txtDatumOd has text;
			// validation has already required both ends by then.
			if (aName.equalsIgnoreCase("Broj računa po inkasantima")) {
				params.add(Procedure.sifra_preduzeca);
				if (kategorija != 0) {
					params.add(kategorija);
				}
				if (mesto != 0) {
					params.add(mesto);
				}
				if (ulicaid != 0) {
					params.add(ulicaid);
				}
				if (vrsta != 0) {
					params.add(vrsta);
				}
				if (txtDatumOd.getText().length() != 0) {
					params.add(datumOd);
					params.add(datumDo);
				}

				sql_report = "SELECT G.SIFRA,G.NAZIV,COUNT(*)BRRACUNA FROM nal AS N "
						+ " LEFT OUTER JOIN komt AS K ON K.ID=N.KOMTID LEFT OUTER JOIN ulica AS UL ON K.ULICAID=UL.ID "
						+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA "
						+ " LEFT OUTER JOIN grupa_vod AS G on N.GRUPA=G.SIFRA "
						+ " WHERE K.SIFRAP=? and VRSTA=99 "
						+ (kategorija != 0 ? " AND K.KATEGORIJA=?" : "")
						+ (mesto != 0 ? " AND K.MESTO=?" : "")
						+ (ulicaid != 0 ? " AND K.ULICAID=? " : "")
						+ (vrsta != 0 ? " AND N.GRUPA=? " : "")
						+ (txtDatumOd.getText().length() != 0 ? " AND N.DATD between ? AND ? " : "")
						+ " GROUP BY 1 ";
			}
			if (aName.equalsIgnoreCase("Pregled korisnika po kat. i vrsti")
					|| aName.equalsIgnoreCase("Pregled korisnika Duguje,Potrazuje")) {
				// The date pair is added first because its BETWEEN sits in the JOIN clause, which
				// comes before WHERE K.SIFRAP=? in the SQL text.
				if (txtDatumOd.getText().length() != 0) {
					params.add(datumOd);
					params.add(datumDo);
				}
				params.add(Procedure.sifra_preduzeca);
				if (kategorija != 0) {
					params.add(kategorija);
				}
				if (mesto != 0) {
					params.add(mesto);
				}
				if (ulicaid != 0) {
					params.add(ulicaid);
				}
				if (vrsta != 0) {
					params.add(vrsta);
				}
				// The date condition is part of the LEFT JOIN rather than WHERE. Customers with no
				// postings in the range still appear, and SALDO for them comes out as 0 through
				// COALESCE. 0+K.KUCNIBR adds the numeric value of the house number to the grouping
				// alongside its text.
				sql_report = "SELECT IF(K.AKTIVAN,'DA','NE')AKTIVAN,(K.SIFRA)SIFKOR,(K.BROJSTANJ)POVRSINA,"
						+ "TRIM(K.NAZIV)NAZIV,K.KATEGORIJA,(TRIM(KAT.NAZIV))KAT_NAZIV, (UL.SIFRA)ULICA,"
						+ "(TRIM(UL.NAZIV))UL_NAZ,K.KUCNIBR,K.MESTO,(TRIM(M.NAZIV))MESTO_NAZ, "
						+ "SUM(COALESCE(N.DUGUJE,0))DUGUJE,SUM(COALESCE(N.POTRAZ))POTRAZ,SUM(COALESCE(N.DUGUJE-N.POTRAZ,0))SALDO,"
						+ "UL.GRUPA,G.NAZIV INKASANT,K.OPIS1 "
						+ "FROM komt AS K "
						+ " LEFT OUTER JOIN nal AS N ON K.ID=N.KOMTID "
						+ (txtDatumOd.getText().length() != 0 ? " and N.DATD BETWEEN ? and ? " : "")
						+ " LEFT OUTER JOIN ulica AS UL ON K.ULICAID=UL.ID"
						+ " LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
						+ " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA"
						+ " LEFT OUTER JOIN grupa_vod AS G on UL.GRUPA=G.SIFRA"
						+ " WHERE K.SIFRAP=? "
						+ (kategorija != 0 ? " AND K.KATEGORIJA=?" : "")
						+ (mesto != 0 ? " AND K.MESTO=?" : "")
						+ (ulicaid != 0 ? " AND K.ULICAID=? " : "")
						+ (vrsta != 0 ? " AND UL.GRUPA=? " : "")
						+ " GROUP BY UL.GRUPA,K.KATEGORIJA,K.MESTO,UL.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA";
			}
			if (aName.equalsIgnoreCase("Pregled korisnika po broju rata")
					|| aName.equalsIgnoreCase("Pregled korisnika DUG>6 RATA") || aName.equalsIgnoreCase("Opomena DUG>6 RATA")
					|| aName.equalsIgnoreCase("Pregled korisnika bez uplata")) {
				// Common parameters come first, then the instalment-count bounds and finally the
				// date pair, matching the order of the WHERE clauses, the first HAVING condition
				// and the bez uplata condition.
				params.add(Procedure.sifra_preduzeca);
				if (kategorija != 0) {
					params.add(kategorija);
				}
				if (mesto != 0) {
					params.add(mesto);
				}
				if (ulicaid != 0) {
					params.add(ulicaid);
				}
				if (vrsta != 0) {
					params.add(vrsta);
				}
				// The two DUG>6 reports use a fixed HAVING BRRATA>6, so they take no bounds even
				// when sumaDo is set.
				if (sumaDo != 0 && !aName.equalsIgnoreCase("Pregled korisnika DUG>6 RATA") && !aName.equalsIgnoreCase("Opomena DUG>6 RATA")) {
					params.add(sumaOd);
					params.add(sumaDo);
				}
				if (txtDatumOd.getText().length() != 0 && aName.equalsIgnoreCase("Pregled korisnika bez uplata")) {
					params.add(datumOd);
					params.add(datumDo);
				}

				// RATA is the monthly charge: area times price, rounded, then VAT added and
				// rounded again. For example, 50 × 0.20 = 10.00, and with a VAT of 17 that gives
				// 11.70. BRRATA divides the balance by RATA, so a SALDO of 46.80 gives 4, and
				// 999.99 is used when RATA is not positive. For bez uplata with dates, the SALDO
				// and payment-date test joins an existing HAVING with " and " or starts one when
				// no count range was given.
				sql_report = "SELECT IF(K.AKTIVAN,'DA','NE')AKTIVAN,(K.SIFRA)SIFKOR,(K.BROJSTANJ)POVRSINA,"
						+ "TRIM(K.NAZIV)NAZIV,K.KATEGORIJA,(TRIM(KAT.NAZIV))KAT_NAZIV, (UL.SIFRA)ULICA,"
						+ "(TRIM(UL.NAZIV))UL_NAZ,K.KUCNIBR,K.MESTO,(TRIM(M.NAZIV))MESTO_NAZ,"
						+ "UL.GRUPA,G.NAZIV INKASANT,K.OPIS1,"
						+ " ROUND(ROUND(K.BROJSTANJ*C.CENA,2)*(1+C.PDV/100),2) RATA,SUM(COALESCE(N.DUGUJE-N.POTRAZ,0))SALDO,"
						+ "max(IF(N.POTRAZ>0,N.DATD,'0001-01-01'))DATUMUPL,"
						+ " IF(ROUND(ROUND(K.BROJSTANJ*C.CENA,2)*(1+C.PDV/100),2)>0,SUM(COALESCE(N.DUGUJE-N.POTRAZ,0)/ROUND(ROUND(K.BROJSTANJ*C.CENA,2)*(1+C.PDV/100),2)),999.99)BRRATA "
						+ "  FROM komt AS K " + " LEFT OUTER JOIN nal AS N ON K.ID=N.KOMTID and N.KONTID=158 "
						+ " LEFT OUTER JOIN ulica AS UL ON K.ULICAID=UL.ID LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA"
						+ " LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA "
						+ " LEFT OUTER JOIN cjenovni AS C ON KAT.SIFRA=C.KATEGORIJA "
						+ " LEFT OUTER JOIN grupa_vod AS G on UL.GRUPA=G.SIFRA "
						+ " WHERE K.SIFRAP=? "
						+ (kategorija != 0 ? " AND K.KATEGORIJA=?" : "")
						+ (mesto != 0 ? " AND K.MESTO=?" : "")
						+ (ulicaid != 0 ? " AND K.ULICAID=? " : "")
						+ (vrsta != 0 ? " AND UL.GRUPA=? " : "")
						+ " GROUP BY UL.GRUPA,K.KATEGORIJA,K.MESTO,UL.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA "
						+ (!aName.equalsIgnoreCase("Pregled korisnika DUG>6 RATA") && !aName.equalsIgnoreCase("Opomena DUG>6 RATA")?
							  (sumaDo!=0? "having BRRATA>=? and BRRATA<=?":""):"having BRRATA>6 ")
						+ (txtDatumOd.getText().length() != 0 && aName.equalsIgnoreCase("Pregled korisnika bez uplata") ? (sumaDo != 0 ? " and " : "having ") + "SALDO>0 AND not (DATUMUPL between ? AND ?) " : "");
			}

			// sql_report stays empty if aName matches none of the labels above.
			new PokreniReport(aReport, sql_report, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

}
