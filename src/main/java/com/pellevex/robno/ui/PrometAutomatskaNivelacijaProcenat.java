/*
 * Screen that raises or lowers the stock selling prices of one warehouse by a percentage and books
 * the change as a leveling document. For the city, media_group and store add-ons it can use a
 * fixed new price instead of the percentage. saEkrana copies the input fields into fields, and
 * unosIspravanDo checks them in form order while resolving the warehouse, group and subgroup codes
 * to row IDs. The Prikazi action loads the articles held in stock, optionally narrowed by brand,
 * group and subgroup, into kursor and remembers which warehouse and price it used. The posting
 * action writes a promet header of type NI and one promets line per shown row. It passes each new
 * price to Procedure.upisCena and then opens PrometNivelacija on the new document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

public class PrometAutomatskaNivelacijaProcenat extends
		IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Input fields. The Natpis, Vrsta and Naziv fields are read-only and are filled from SKLA,
	 * BREND, GRUPA and PODGRUPA by NazivPoKljucuListener. Validation treats an empty name as an
	 * unknown code. txtCena is created only for the city, media_group and store add-ons, so any
	 * code that reads it is guarded by the same condition.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtDatum,
			txtDok, txtProcenat, txtCena, txtGrupa, txtGrupaNaziv, txtBrend, txtBrendNaziv, txtPodgrupa,
			txtPodklNatpis;

	/**
	 * Warehouse code and document number as typed; sklaid below is the skla row ID that
	 * unosIspravanDo looks up from the code.
	 */
	private int sifras = 0, dok = 0;

	private double procenat = 0.0;

	private Date datum = null;

	/**
	 * godina is taken from Procedure.godina_preduzeca and is added to lookups and the query only
	 * where Opcije.viseGodina is set.
	 */
	private int sklaid = 0, godina = 0;
	/**
	 * Fixed new price, read only for the add-ons; when nonzero it replaces the percentage as the
	 * source of every new price.
	 */
	private double nova_cena=0;
	/**
	 * Warehouse and new price used by the last Prikazi; posting refuses to run when the current
	 * input differs from them.
	 */
	private int prikazSklaid = 0;
	private double prikazNovaCena = 0;

	/**
	 * grupa is the typed group code and grupaid its row ID; brend goes into the query as the typed
	 * code matched against N.BREND.
	 */
	private int grupa = 0, brend = 0, grupaid = 0;
	/**
	 * Typed subgroup code (text) and its resolved row ID, 0 when the lookup finds nothing.
	 */
	private String podgrupa = "";
	private int podgrupaid = 0;
	
	/**
	 * Rows loaded by Prikazi and posted by the booking action.
	 */
	CursorTableModel kursor;

	public PrometAutomatskaNivelacijaProcenat(Application aApp) {
		super(aApp);
		setTitle("Automatska nivelacija zaliha");
		godina = Procedure.godina_preduzeca;
		// Starts as an empty model, so configureTable leaves the grid alone and posting returns at
		// once until Prikazi has loaded data.
		kursor = new CursorTableModel();
		pack();
	}

	protected void initComponents() {
		tblSpisak = this.getTable(800, 400, new DoubleEditor("###0.00"));

		txtSifras = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(296);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtDok = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		txtDok.setDocument(new NumberDocument(9));

		txtProcenat = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.setDocument(new NumberDocument(4,2));//treba biti u formatu 100.00 npr
		
		// The extra price field exists only for these add-ons; layout and saEkrana test the same
		// condition.
		if(Dodatak.city()||Dodatak.media_group()||Dodatak.store()){
			txtCena= SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
			txtCena.addFocusListener(new ProveraUnosaListener(this));
			txtCena.setDocument(new NumberDocument(4,2));//treba biti u formatu 100.00 npr
		}

		txtBrend = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrend.setDocument(new NumberDocument(3));
		
		txtBrendNaziv = SwingUtil.createReadOnlyTextField(326);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend,
				txtBrendNaziv, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend,
				application));

		txtGrupa = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(3));
		
		txtGrupaNaziv = SwingUtil.createReadOnlyTextField(326);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,
				txtGrupaNaziv, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,
				application, potvrda));

		txtPodgrupa = SwingUtil.createSelectAllTextField(55, true, SwingConstants.RIGHT);
		txtPodgrupa.setDocument(new StringDocument(11));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(326);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,
				txtPodklNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		// When Opcije.podgrupapred is set, the subgroup browser is limited to the current
		// company's rows.
		txtPodgrupa.addKeyListener(new BrowseListener(txtPodgrupa, "PODGRUPA",
				"SIFRA", new String[] { "NAZIV" },
				Opcije.podgrupapred ? (new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca }) : null, application,
				"registar.podgrupa"));
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel box = createFlowPane();

		box.add(createButton(new IzvStampaPodatakaAction(this, "Prikazi", "")));

		aContainer.add(box);
	}

	@Override
	protected void configureTable() {
		// Columns are set only after a query has filled kursor.
		if (kursor.getColumnCount() != 0) {
			getTable().setModel(kursor);
			SwingUtil.setColumn(getTable(), "SIFRA", 20, 50, 90);
			SwingUtil.setColumn(getTable(), "NAZIV",50,120, 500);
			SwingUtil.setColumn(getTable(), "JM",15,30, 60);
			SwingUtil.setColumn(getTable(), "KOL",20,50, 90);
			SwingUtil.setColumn(getTable(), "PRODCENA",40,70, 90);
			if(Dodatak.city()||Dodatak.media_group()||Dodatak.store())
				SwingUtil.setColumn(getTable(), nova_cena != 0 ? "NOVA_CIJENA" : "PROCENAT",40,70, 90);
			// Width 0 hides columns that the posting loop still reads.
			SwingUtil.setColumn(getTable(), "NOMENID",0,0, 0);
			SwingUtil.setColumn(getTable(), "POREZID",0,0, 0);
			SwingUtil.setColumn(getTable(), "POR_PROCENAT",0,0, 0);//procenat poreza
			// STARACIJENA is selected only under this same option test, so the column exists
			// exactly when it is hidden here.
			if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
				SwingUtil.setColumn(getTable(), "STARACIJENA", 0, 0, 0);
			}
		}
		super.configureTable();
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// unosIspravanDo returns early only when aControl is one of the input fields, so for a
		// button every check down to the subgroup runs.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// provjera da li vec postoji dokument sa istim brojem
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRPROM", "NI");
		dodajUslov("DOK", dok);
		// Looks for an NI document with the same number in this warehouse (and year), so a second
		// header with that number is not created.
		CursorTableModel rs = this.findCol("promet", "ID");
		
		if (!rs.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this, "VEĆ POSTOJI  DOKUMENT SA DATIM BROJEM !");
			SwingUtil.setFocusTo(txtDok, true);
			return;
		}
		
		// Values must follow the ? placeholders in order: sklaid always, then brend, grupaid and
		// podgrupaid only when nonzero. The year is written into the SQL text instead of being
		// bound.
		ArrayList<Object> params= new ArrayList<Object>();
		params.add(sklaid);
		if (brend!=0) 
			params.add(brend);
		if (grupaid!=0) 
			params.add(grupaid);
		if (podgrupaid!=0)
			params.add(podgrupaid);
		
		

		if (aName.equalsIgnoreCase("Prikazi")) { 
			// KOL is input minus output quantity. The price list is joined per warehouse and
			// article, and per year when several years are kept. (L.KOLIZ - L.KOLIZ) is zero, so
			// the column carries the entered price or percentage on every row. HAVING KOL>0 keeps
			// only positive stock, and x_sport also drops zero prices.
			String sql = "SELECT N.SIFRA, N.NAZIV, N.JM, L.NOMENID,(L.KOLUL - L.KOLIZ) KOL,C.PRODCENA,"
					+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4 ? "C.STARACIJENA," : "")
					+(!Dodatak.city()&&!Dodatak.media_group()&&!Dodatak.store()?""
					: (nova_cena != 0 ? " ((L.KOLIZ - L.KOLIZ) + " + nova_cena + ") AS NOVA_CIJENA, "
							: " ((L.KOLIZ - L.KOLIZ) + " + procenat + ") AS PROCENAT, "))
					+" N.POREZID,POR.PROCENAT AS POR_PROCENAT"
					+" FROM lager AS L"
					+" LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
					+" LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
					+" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
					+(Opcije.viseGodina?" AND L.GODINA=C.GODINA ":"")
					+" AND L.NOMENID = C.NOMENID "
					+" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
					+" WHERE L.SKLAID = ? "
					+(Opcije.viseGodina?" AND L.GODINA="+godina:"")
					+(brend != 0 ? " AND N.BREND = ? " : "")
					+(grupaid != 0 ? " AND N.GRUPAID = ? " : "")
					+(podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
					+" AND L.KOLUL <> L.KOLIZ"
					+(Dodatak.x_sport() ? " AND C.PRODCENA<>0 " : "")
					+" HAVING KOL>0" 
					+" ORDER BY N.SIFRA";

			kursor = DataCollector.vratiKursorZa(sql, params, new Integer[]{6});
			// Snapshot checked by the posting branch below.
			prikazSklaid = sklaid;
			prikazNovaCena = nova_cena;
			configureTable();

		} else {
			// Nothing has been shown, so nothing is posted.
			if (kursor.isEmpty()) {
				return;
			}
			if (prikazSklaid != sklaid || prikazNovaCena != nova_cena) {
				SwingUtil.prikaziNeispravanUnos(this, "Podaci su izmijenjeni, ponovo pokrenite Prikazi!");
				return;
			}

			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", dok);
			// Document date, or a fixed earliest-date value when none was parsed; OPIS stores the
			// percentage, e.g. 15.0 gives "15.0%".
			dodajUpis("DPO", datum == null?Util.strToDate("01.01.0001"):datum);
			dodajUpis("OPIS",procenat + "%");
			dodajUpis("VAL", "D");

			// A failed header insert stops before any lines are written.
			boolean result = this.insertTab("promet");
			if (!result) {
				return;
			}

			dodajUslov("SKLAID", sklaid);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", dok);
			// Reads the header back to get its ID, which links every line through PROMETID.
			rs=this.findCol("promet", "ID");
			result = rs.isEmpty() == true ? false : true;

			if (!result) {
				return;
			}

			int prometid = result == true ? rs.getIntAtCol("ID") : 0;

			ProgresDijalog oznaka = new ProgresDijalog("Nivelacija",
					"Automatska nivelacija", "Nivelacija je završena", 450, 45);

			for (int i = 0; i < kursor.getRowCount(); i++) {
				oznaka.postaviPoruku("Artikal: " + (i + 1) + " od "	+ kursor.getRowCount());

				double malcenw = 0;
				// Percentage case: old price 10.00 with procenat 15 gives 10.00 + 1.50 = 11.50,
				// rounded to 2 decimals.
				if(!Dodatak.city()&&!Dodatak.media_group()&&!Dodatak.store()){
					 malcenw = NumberUtil.round(
							kursor.getDoubleAtCol(i, "PRODCENA")
									+ (kursor.getDoubleAtCol(i, "PRODCENA") * procenat / 100), 2);
				}else{
					if(nova_cena!=0){//ako je isla nova cijena onda nju i uzimas
						malcenw=kursor.getDoubleAtCol(i, "NOVA_CIJENA");						
					}else{//inace procenat
						// In this branch the PROCENAT column holds procenat, since the query put
						// that value on every row.
						malcenw = NumberUtil.round(
								kursor.getDoubleAtCol(i, "PRODCENA")
										+ (kursor.getDoubleAtCol(i, "PRODCENA") * kursor.getDoubleAtCol(i, "PROCENAT") / 100), 2);
					}					
				}
					

				
				double kolw = kursor.getDoubleAtCol(i, "KOL");
				// Line value at the new price, e.g. KOL 4 at 11.50 gives 46.00.
				double izndw = NumberUtil.round(kolw * malcenw, 2);

				double nomencenw = kursor.getDoubleAtCol(i, "PRODCENA");
				double staracijenaw = 0.0;
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
					staracijenaw = kursor.getDoubleAtCol(i, "STARACIJENA");
				}
				
				// razlika nove i dosadasnje cijene
				double razlikaw = NumberUtil.round(
						malcenw - nomencenw,
						3);
				// Change in stock value, e.g. 4 × (11.50 − 10.00) = 6.00.
				double iznmaldw = NumberUtil.round(kolw * razlikaw, 2);

				double porez_procenat= kursor.getDoubleAtCol(i, "POR_PROCENAT");
				double iznos_poreza = 0;
				// porez se racuna samo za skladista vrste M i Q
				if ("M".equals( txtSifrasVrsta.getText()) || "Q".equals( txtSifrasVrsta.getText())   )
				{
					// Extracts the tax contained in the change, treating it as tax-inclusive: 20%
					// on 6.00 gives 20 × 6.00 / 120 = 1.00.
					iznos_poreza = NumberUtil.round((porez_procenat * iznmaldw / (100.00+porez_procenat )),2);
				}

				// The line is keyed by header ID and a running number starting at 1.
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", (i+1));
				dodajUpis("NOMENID", kursor.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOL", kolw);
				dodajUpis("FAKTCEN", malcenw);
				dodajUpis("IZNFAKT", izndw);
				dodajUpis("RAZCEN", 0.0);
				dodajUpis("IZNRAZD", 0.0);
				// razlika nove i dosadasnje cijene ide u polje MALCEN
				dodajUpis("MALCEN",	razlikaw);
				dodajUpis("IZNMALD", iznmaldw);
				// Both FAKTCEN and NABCEN receive the new price; STARA keeps the old price.
				dodajUpis("NABCEN",	malcenw);
				dodajUpis("IZND", izndw);
				
				dodajUpis("STARA", nomencenw);
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1091 || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
					dodajUpis("STARAOBRISANA", staracijenaw);
				}
				dodajUpis("POREZID", kursor.getIntAtCol(i, "POREZID"));
				dodajUpis("PDV", porez_procenat);
				dodajUpis("IZPDV", iznos_poreza);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				
				// The first failed line insert closes the progress dialog and ends the loop.
				result = insertTab("promets");
				if (!result) {
					oznaka.zatvori();
					return;
				}
				// Stores the new net price for this article in this warehouse, passing the trimmed
				// warehouse type.
				Procedure.upisCena(kursor.getIntAtCol(i, "NOMENID"), sklaid, godina, txtSifrasVrsta.getText().trim(), 0, malcenw, 0);
				
				if(Dodatak.city()){
					// For city, tax is added and the gross price is rounded up to one decimal:
					// 11.55 × 1.2 = 13.86 becomes 13.9.
					malcenw += (malcenw * porez_procenat / 100);
						malcenw = BigDecimal.valueOf(malcenw).setScale(1,RoundingMode.UP).doubleValue();						
					 // The gross price goes to the warehouse linked through VEZNOID; when several
					 // are linked, the lowest ID is taken.
					 CursorTableModel rs_sklaId = DataCollector.vratiKursorZa("SELECT ID, VRSTA_SKLADISTA FROM skla WHERE VEZNOID = " + sklaid + " ORDER BY ID LIMIT 1", null);
					 Procedure.upisCena(kursor.getIntAtCol(i, "NOMENID"), rs_sklaId.getIntAtCol("ID"), godina, rs_sklaId.getStringAtCol("VRSTA_SKLADISTA").trim(), 0, malcenw, 0);
				}
				
				// Above 96 rows the row index is divided by rows/96 using integer division: with
				// 200 rows the divisor is 2, so the last row reports 100. Up to 96 rows the row
				// number itself is reported.
				if (kursor.getRowCount() > 96)
 					oznaka.postaviProcenat((i + 1) / (kursor.getRowCount() / 96));
 					else
 					oznaka.postaviProcenat((i + 1));

			}
			
 			oznaka.zatvori();

			SwingUtil.setFocusTo(txtDatum, true);
			// Opens the booked document in the ordinary leveling screen.
			PrometNivelacija pn = new PrometNivelacija(application, sifras, godina, "NI", dok);
			application.showFrame(pn);
		}

	}
	
	/**
	 * Non-numeric or empty input becomes 0 (0.0 for decimals); the date is left to Util.strToDate,
	 * and validation treats null as missing.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());

		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0.0);
		if(Dodatak.city()||Dodatak.media_group()||Dodatak.store()){
			nova_cena=NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0.0);
		}
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
	}

	/**
	 * Validates fields in form order and stops with true at the field being left, so leaving a
	 * field checks only the fields above it. It sets sklaid, grupaid and podgrupaid as side
	 * effects that the query in printPressed depends on.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();

		if (aControl == txtSifras) {
			return true;
		} else {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Šifru skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtSifras, true);

				return false;
			}
			// Looks up the warehouse of the current company by code; its ID becomes sklaid, or 0
			// when not found.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = this.readTab("skla");
			boolean result = rs.isEmpty() == true ? false : true;
			sklaid = result == true ? rs.getIntAtCol("ID") : 0;
			
			// Fails when the warehouse is missing, or when it is marked OZNAKA "C" and the user's
			// ovlascenje is not 4.
			if (!result || Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else {
				// An empty name means NazivPoKljucuListener found no warehouse for the code.
				if (txtSifrasNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				rs = this.readTab("skla");
				result = rs.isEmpty() == true ? false : true;
				if (!result || result && (Procedure.ovlascenje != 4 &&  rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				} 
				if (aControl == txtDatum) {
					return true;
				}
				if (datum == null) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Unesite datum dokumenta!");
					SwingUtil.setFocusTo(txtDatum, true);
					return false;
				}
				// Leaving the document field fills in the first free DOK number for this
				// warehouse, (year,) type NI and PRSID 0; the parameters follow the placeholders
				// in that order.
				if (aControl == txtDok) {
					ArrayList<Object> paramsDok= new ArrayList<Object>();
					paramsDok.add(sklaid);
					if (Opcije.viseGodina)
						paramsDok.add(godina);
					paramsDok.add("NI");
					paramsDok.add(0);
					PrviSlobodanBrojListener.pronadji(txtDok, "PROMET", "DOK",
							" where  SKLAID=?  "
							+ (Opcije.viseGodina ? " AND GODINA=? " : "")
							+ " AND  VRPROM=?  AND  PRSID=? ",
							paramsDok);

					return true;
				} else {
					if (txtDok.getText().length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Dokument  je neophodno unijeti.");
						SwingUtil.setFocusTo(txtDok, true);
						return false;
					}

					if (aControl == txtProcenat) {
						return true;
					}
					// Only city or media_group without store may use either a new price or a
					// percentage, and at least one must be nonzero; every other case, store
					// included, requires a nonzero percentage.
					if ((Dodatak.city()||Dodatak.media_group())&&!Dodatak.store()) {
						if (aControl == txtCena) {
							return true;
						}
						if(nova_cena==0 & procenat==0){
							SwingUtil.prikaziNeispravanUnos(this,
									"Unesite cenu ili procenat za nivelaciju!");
							SwingUtil.setFocusTo(txtProcenat, true);
							return false;	
						}
					}else{
						if (procenat == 0) {
							SwingUtil
							.prikaziNeispravanUnos(this,
									"Unesite procenat za nivelaciju!");
							SwingUtil.setFocusTo(txtProcenat, true);
							return false;
						}
					}

					
				}
			
				if (aControl == txtBrend) {
					return true;
				} else {
					// A brand code without a looked-up name is rejected; 0 means no brand filter.
					if (brend != 0
							&& txtBrendNaziv.getText().trim().length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Unesite ispravnu šifru brenda!");
						SwingUtil.setFocusTo(txtBrend, true);
						return false;
					}
				}

				if (aControl == txtGrupa) {
					return true;
				} else {
					if (grupa != 0
							&& txtGrupaNaziv.getText().trim().length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Unesite ispravnu šifru grupe!");
						SwingUtil.setFocusTo(txtGrupa, true);
						return false;
					}
				}
 
				// The group ID is resolved even for code 0; an empty result leaves grupaid 0,
				// which removes the group filter.
				if (Opcije.grupapred) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", grupa);
				rs = this.findCol("grupa", "ID");
				grupaid = rs.isEmpty() == true ? 0 : rs.getIntAtCol("ID");

				if (aControl == txtPodgrupa) {
					return true;
				} else {
					if (Opcije.podgrupapred) {/* SIFRAP=? uslov koji dodajemo */
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA", podgrupa);
					rs = this.findCol("podgrupa", "ID");
					podgrupaid = rs.isEmpty() == true ? 0 : rs.getIntAtCol("ID");

					// A subgroup code must have a name, and a resolved subgroup also needs a group
					// code.
					if (podgrupa.length() != 0	&& txtPodklNatpis.getText().length() == 0) {
						SwingUtil.prikaziNeispravanUnos(this,
								"Unijeli ste pogrešnu šifru podgrupe!");
						SwingUtil.setFocusTo(txtPodgrupa, true);
						return false;
					} else {
						if (grupa == 0 && podgrupaid != 0) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Unesite Grupu !");
							SwingUtil.setFocusTo(txtGrupa, true);
							return false;
						}
					}

				}

				return true;
			}
		}
	}
	
	/**
	 * Saving, deleting and reading are not used by this screen; citanje only refreshes the fields
	 * from the input.
	 */
	public boolean upis() {
		return false;
	}
	
	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		saEkrana();
		return false;
	}
	
	public void naEkran() {
	}

	/**
	 * Rows of labelled inputs in form order: warehouse, date and number, percentage (plus price
	 * for the add-ons), brand, group and subgroup.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel box = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		box.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum Dok.:", 80));
		row.add(txtDatum);

		row.add(SwingUtil.createJLabel("Dok.:", 80));
		row.add(txtDok);
		box.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Procenat:", 80));
		row.add(txtProcenat);
		if(Dodatak.city()||Dodatak.media_group()||Dodatak.store()){
			row.add(SwingUtil.createJLabel(Nazivi.Cijena(true), 80));
			row.add(txtCena);
		}
		box.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 80));
		row.add(txtBrend);
		row.add(txtBrendNaziv);

		box.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 80));
		row.add(txtGrupa);
		row.add(txtGrupaNaziv);

		box.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa: ", 80));
		row.add(txtPodgrupa);
		row.add(txtPodklNatpis);

		box.add(row);

		aContainer.add(box);
	}

	/**
	 * Booking button; any action name other than Prikazi takes the posting branch of printPressed.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel box = createFlowPane();

		box.add(createButton(new DoAction(this, "Knjiži nivelaciju",
				"Knjiži nivelaciju")));

		aContainer.add(box);
	}
}
