/*
 * Posts a stock reservation held in the source warehouse (aSifras) as two linked stock documents:
 * an outgoing "PI" document in the source warehouse and an incoming "PU" document in a target
 * warehouse that the user types in. The constructor looks up the source warehouse, the movement
 * type and the partner for display. Validating fields then reloads the reservation items into
 * pom_kartica with the target warehouse's prices and stock, drops items that are short of stock,
 * and picks a document number. The row-number and price fields let the user look up an item and
 * change its target price in the grid. printPressed then writes a header and an item for each grid
 * row into both documents, sets target prices, clears reservation rows for "RZ" reservations and
 * opens the new PU document. The steps share state through fields, so the warehouse must be chosen
 * before the row, price and posting steps.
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
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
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
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PromPredracKnjizenjePrenosnice extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Loads the reservation items together with the target warehouse's price and stock. The
	 * placeholders run in this order: C.SKLAID and L.SKLAID (both the target warehouse ID),
	 * P.SKLAID (the source warehouse ID), P.GODINA only when Opcije.viseGodina is on, then
	 * P.VRPROM and P.DOK. onShow must add its parameters in exactly that order. The option flags
	 * are read when each form instance is created, so the column set is fixed for the life of the
	 * form. Columns 0 to 8 are shown; the raw columns after them feed posting and are hidden by
	 * configureTable.
	 */
	private String SQL_LIST = "SELECT PS.RBR AS 'Rbr', N.SIFRA AS 'Artikal', N.NAZIV AS 'Naziv artikla', PS.KOL AS 'Kolicina', "
			+ "PS.NABCEN AS 'Nab. cijena', PS.MALCEN AS 'VP Cijena', "
			+ "ROUND((PS.MALCEN * PS.KOL), 2) AS 'VP Iznos', ROUND(COALESCE(C.PRODCENA,0), 2) 'MP Cijena', "
			+ "ROUND((COALESCE(C.PRODCENA,0) * PS.KOL), 2)  AS 'MP Iznos', "
			+ (Opcije.serija ? "PS.SERIJA AS SERIJA,PS.ROK_TRAJANJA, " : Opcija.ukljuceno(Opcija.BUTIK) ?
					"PS.SERIJA, N.FAB_BROJ as Fab_broj, REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''), BO.SIFRA, '')Velicina, " : "")
			+ "PS.KOL,PS.IZNOSRAB,PS.MALCEN, P.VRPROM,P.DOK," + " P.DPO,P.POSLOVNAID,PS.NABCEN,PS.IZND,PS.RAZCEN,(N.SIFRA)SIFRAN,"
			+ " PS.IZNRAZD,PS.RABVEL,PS.POREZID,P.RACUN,P.OPIS,PS.IZNMALD,PS.IZPDV,PS.PDV,"
			+ "PS.AKCIZA,PS.AKC_RABAT,PS.REDRABAT,P.VOZILO, "
			+ " 0.01 AS UPOREDJIVANJE, N.OZNAKA, N.PROIZVOD, P.SKLAID, PS.NOMENID, (L.KOLUL-L.KOLIZ) AS LAGER "
			+ " FROM predracs AS PS " + " LEFT OUTER JOIN predrac AS P ON PS.PREDRACID=P.ID "
			+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
			+ " LEFT OUTER JOIN cenovnik AS C ON C.SKLAID=?  AND C.NOMENID=PS.NOMENID "
			+ " LEFT OUTER JOIN lager AS L ON L.SKLAID=?  AND L.NOMENID=PS.NOMENID "
			+ (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN bar_kod AS B ON B.NOMENID=N.ID "
					+ "LEFT OUTER JOIN boja BO ON LEFT(replace(B.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA " : "")
			+ " WHERE P.SKLAID=?  " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
			+ " AND P.VRPROM=? AND P.DOK=? "
			+ (Opcija.ukljuceno(Opcija.BUTIK) ? "GROUP BY PS.RBR ORDER BY PS.RBR " : " ORDER BY PS.RBR");

	/**
	 * ID of the source warehouse, found by its code in the constructor, or 0 if no warehouse has
	 * that code. It filters the reservation, owns the PI header and is the PRSID of the PU header.
	 */
	private int skladistePrenosnoid = 0;
	/**
	 * Code of the source warehouse as passed in; it is also handed to PrometUlaz after posting.
	 */
	private int sifraSkladistaVp = 0;
	private String sifraSkladistaVpNatpis = "";
	/**
	 * ID of the target warehouse, refreshed by saEkrana on each validation; posting is refused
	 * while it equals skladistePrenosnoid.
	 */
	private int skladisteId = 0;
	private int sifraSkladistaMp = 0;
	/**
	 * Type code of the target warehouse. Validation requires "M" unless Dodatak.city() or
	 * Dodatak.galax() is set, and posting uses it to decide whether VAT comes out of the PU
	 * margin.
	 */
	private String vrstaSkladistaMp = "";
	private String vrstaPromjeneRezervacije = "";
	/**
	 * Movement type of the incoming document; the outgoing one is written with the literal "PI".
	 */
	private final String vrstaPrometa = "PU";
	private String vrstaPrometaNatpis = "";
	private int dokumentRezervacije = 0;
	private Date datum = null;
	private int sifrak = 0;
	private String sifrakNatpis = "";
	/**
	 * Document number shared by the PI and PU documents. It is set by the txtRbr step and stays 0
	 * until then.
	 */
	private int dokumentPrometa = 0;
	private int rbr = 0;
	private int godina = 0;
	private int sifraArtikla = 0;
	private String nazivArtikla = "";
	/**
	 * Quantity of the row last found by the txtMpCijena step. The txtRadiFokusa step multiplies
	 * the price by it, so the price step has to run on the same row first.
	 */
	private double kolicina = 0;
	private double nabavnaCijena = 0;
	private double vpCijena = 0;
	private double mpCijena = 0;
	/**
	 * Boxed flag from the constructor. It is unboxed in the PI VAT and margin conditions, so a
	 * null argument throws there.
	 */
	private Boolean maloprodaja = false;
	boolean stavkaPronadjena = false;

	private JTextField txtSifraPrenosno;
	private JTextField txtSifraPrenosnoNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;
	private JTextField txtDok;
	private JTextField txtDatumPrenosnice;
	private JTextField txtKomitent;
	private JTextField txtKomitentNaziv;
	private JTextField txtRbr;
	private JTextField txtSifraArtikla;
	private JTextField txtNazivArtikla;
	private JTextField txtJmArtikla;
	private JTextField txtKolicina;
	private JTextField txtNabavnaCijena;
	private JTextField txtVpCijena;
	private JTextField txtMpCijena;
	private JTextField txtRadiFokusa;

	private JButton btnKnjizenje;
	/**
	 * Grid of reservation items. It starts with no columns, so configureTable does nothing until
	 * onShow has loaded it.
	 */
	CursorTableModel pom_kartica = new CursorTableModel();

	/**
	 * Only the source warehouse, year, reservation type and number, date, partner and the
	 * maloprodaja flag are stored; the display fields are filled from lookups made right here.
	 */
	public PromPredracKnjizenjePrenosnice(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok, int aPrs,
			Date aDpo, Date aValuta, String aRacun, int aSifrak, int aBrojDana, Boolean aMaloprodaja) {
		super(aApp);
		setTitle("Knjiženje rezervacija u prenosnice");
		// ----------------- Preuzimanje varijabli
		sifraSkladistaVp = aSifras;
		vrstaPromjeneRezervacije = aVrprom;
		godina = aGodina;
		dokumentRezervacije = aDok;
		datum = aDpo;
		sifrak = aSifrak;
		maloprodaja = aMaloprodaja;

		CursorTableModel rs;
		// Each lookup adds its conditions just before its own readTab call. Here the source
		// warehouse is matched by company and code, which gives its ID for later queries and its
		// name for display.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladistaVp);
		rs = readTab("skla");
		skladistePrenosnoid = ((!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0);
		sifraSkladistaVpNatpis = ((!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");

		// These text fields are written here, so they must already exist when super(aApp) returns.
		txtSifraPrenosno.setText(new StringBuilder().append(sifraSkladistaVp).toString());
		txtSifraPrenosnoNatpis.setText(sifraSkladistaVpNatpis);

		dodajUslov("VRSTA", vrstaPrometa);
		rs = readTab("vrsta");
		vrstaPrometaNatpis = ((!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");

		txtVrprom.setText(vrstaPrometa);
		txtVrpromNatpis.setText(new StringBuilder().append(vrstaPrometaNatpis).toString());

		// The partner lookup is filtered by company only when Opcije.komtpred is on; the partner
		// code alone is used otherwise.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		rs = readTab("komt");
		sifrakNatpis = ((!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");

		txtKomitent.setText(new StringBuilder().append(sifrak).toString());
		txtKomitentNaziv.setText(new StringBuilder().append(sifrakNatpis).toString());

		// The date is shown formatted and read back by saEkrana, so it goes through
		// Util.formatDate and Util.strToDate each time.
		txtDatumPrenosnice.setText(Util.formatDate(datum));

		pack();
	}

	/**
	 * Only txtSkladiste, txtRbr, txtMpCijena and txtRadiFokusa take input. Every other field is
	 * read-only and filled by code.
	 */
	@Override
	protected void initComponents() {

		// Skladiste
		txtSkladiste = SwingUtil.createSelectAllTextField(40, true, JTextField.RIGHT);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));

		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(170);

		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));

		// Vrsta promjene
		txtVrprom = SwingUtil.createReadOnlyTextField(30);
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(120);
		// Sifra prenosnog
		txtSifraPrenosno = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtSifraPrenosnoNatpis = SwingUtil.createReadOnlyTextField(150);
		// Broj dokumenta
		txtDok = SwingUtil.createReadOnlyTextField(80, JTextField.RIGHT);
		// Datum
		txtDatumPrenosnice = SwingUtil.createReadOnlyTextField(81);
		// Sifru komitenta
		txtKomitent = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtKomitentNaziv = SwingUtil.createReadOnlyTextField(150);

		txtRbr = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
		txtRbr.setDocument(new NumberDocument(11));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtSifraArtikla = SwingUtil.createReadOnlyTextField(70, JTextField.RIGHT);
		txtNazivArtikla = SwingUtil.createReadOnlyTextField(200);
		txtJmArtikla = SwingUtil.createReadOnlyTextField(40, JTextField.RIGHT);
		txtKolicina = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtNabavnaCijena = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);
		txtVpCijena = SwingUtil.createReadOnlyTextField(100, JTextField.RIGHT);

		txtMpCijena = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
		txtMpCijena.setDocument(new NumberDocument(11, 3));
		txtMpCijena.addFocusListener(new ProveraUnosaListener(this));

		// Zero-width input field placed after the price. Its validation branch is the one that
		// writes the entered price into the grid row.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public boolean citanje() {
		return false;
	}

	/**
	 * Reads the three input fields and parses blank or unparseable numbers as 0. It then looks up
	 * the target warehouse by company and code. With no match, skladisteId becomes 0 and the type
	 * is empty, which fails the "M" check unless city or galax is set.
	 */
	@Override
	public void saEkrana() {
		sifraSkladistaMp = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		mpCijena = NumberUtil.strToDoubleDef(txtMpCijena.getText().trim(), 0);

		datum = Util.strToDate(txtDatumPrenosnice.getText().trim());

		CursorTableModel rs;
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladistaMp);
		rs = readTab("skla");
		skladisteId = ((!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0);
		vrstaSkladistaMp = ((!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
	}

	/**
	 * Replaces pom_kartica with a fresh load for the current target warehouse, which discards any
	 * prices already changed in the grid. It then drops items that lack stock and reports them.
	 */
	@Override
	public void onShow() {
		CursorTableModel rs;

		boolean result = false;
		double lager_kolul = 0;
		double lager_koliz = 0;
		double lager_kolrez = 0;

		// The order must match the SQL_LIST placeholders: target ID twice (price join and stock
		// join), source ID, optional year, then reservation type and number.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(skladisteId);
		params.add(skladisteId);
		params.add(skladistePrenosnoid);
		if (Opcije.viseGodina) {
			params.add(godina);
		}
		params.add(vrstaPromjeneRezervacije);
		params.add(dokumentRezervacije);

		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST, params);

		String neproknjizeneStavke = "";
		// The stock check runs only once a target warehouse code is entered; with code 0 every
		// item stays.
		if ((!pom_kartica.isEmpty()) && (sifraSkladistaMp != 0)) {

			// Stavke bez dovoljno lagera se izbacuju; petlja ide unazad zbog brisanja redova
			for (int i = pom_kartica.getRowCount() - 1; i >= 0; i--) {
				// Stock is read for the row's SKLAID, which is the reservation's source warehouse,
				// not the target stock held in the LAGER column.
				dodajUslov("SKLAID", pom_kartica.getIntAtCol(i, "SKLAID"));
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
				rs = readTab("lager");
				result = (!rs.isEmpty());

				// A missing stock row counts as zero in and zero out, and reserved stock is taken
				// as 0, so availability is KOLUL minus KOLIZ.
				lager_kolul = (result ? rs.getDoubleAtCol("KOLUL") : 0);
				lager_koliz = (result ? rs.getDoubleAtCol("KOLIZ") : 0);
				lager_kolrez = 0;

				SystemOut.println("Kolicina lagera " + (lager_kolul - lager_koliz - lager_kolrez));

				SystemOut.println("Kolicina rezervacije " + pom_kartica.getDoubleAtCol(i, "Kolicina"));

				// Rows with OZNAKA "-" skip the check. Other rows are dropped only when stock is
				// short and Opcije.zal_plus is on, and PROIZVOD "U" rows are always kept. Example:
				// KOLUL 10 and KOLIZ 7 give 3, which is less than a quantity of 5, so a normal
				// item is listed and removed.
				if (!pom_kartica.getStringAtCol(i, "OZNAKA").equals("-")) {
					if (((lager_kolul - lager_koliz - lager_kolrez) < pom_kartica.getDoubleAtCol(i, "Kolicina")) && Opcije.zal_plus) {
						if (!pom_kartica.getStringAtCol(i, "PROIZVOD").equalsIgnoreCase("U")) {
							if (neproknjizeneStavke.length() == 0) {
								neproknjizeneStavke += "Neproknjižene stavke iz rezervacije:\n";
							}
							neproknjizeneStavke += pom_kartica.getStringAtCol(i, "Rbr") + ": "
									+ pom_kartica.getStringAtCol(i, "Artikal") + " " + pom_kartica.getStringAtCol(i, "Naziv artikla")
									+ "\n";

							pom_kartica.removeRow(i);
						}
					}
				}
			}
			// All dropped items are reported in one warning after the loop instead of one per row.
			if (neproknjizeneStavke.length() > 0) {
				JOptionPane.showMessageDialog(this, neproknjizeneStavke, "Obavještenje", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Validates the control passed in and drives the form's steps: warehouse, row number, price
	 * lookup, then price apply. Returning false keeps the user on the field that was focused.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		CursorTableModel rs;
		// Choosing a warehouse resets the price to 0. The text is reset too, because saEkrana
		// re-reads mpCijena from txtMpCijena. This makes the next validation of another field
		// reload the grid for the new warehouse.
		if (aControl == txtSkladiste) {
			mpCijena = 0;
			txtMpCijena.setText(new StringBuilder().append(mpCijena).toString());
			return true;
		}
		// Every other control first refreshes the values from the screen and the target warehouse
		// lookup.
		saEkrana();

		if (sifraSkladistaMp == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		// When Dodatak.city() or Dodatak.galax() is set, a warehouse of any type is accepted.
		if (!(Dodatak.city() || Dodatak.galax())) {
			if (!vrstaSkladistaMp.equalsIgnoreCase("M")) {
				SwingUtil.prikaziNeispravanUnos(this, "Birano skladište mora biti maloprodaja!");
				SwingUtil.setFocusTo(txtSkladiste, true);
				return false;
			}
		}

		// A zero price, after a warehouse change or with an empty price field, reloads the items
		// and rebuilds the table. A non-zero price keeps the grid and any prices already edited in
		// it.
		if (mpCijena == 0) {
			onShow();
			configureTable();

		}

		// Row-number step: confirms that the reservation exists in the source warehouse, then
		// fixes the document number.
		if (aControl == txtRbr) {

			dodajUslov("SKLAID", skladistePrenosnoid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", vrstaPromjeneRezervacije);
			dodajUslov("DOK", dokumentRezervacije);
			rs = readTab("predrac");
			if (rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje!");
				SwingUtil.setFocusTo(txtRbr, true);
			} else {
				// With italystill, a PU document from this target warehouse with the same source
				// warehouse and date is reused, so postings on one day append to it. Otherwise, as
				// in the branch below, the first free DOK for target warehouse, year, PU and PRSID
				// is written into txtDok and read back.
				if (Dodatak.italystill()) {
					dodajUslov("SKLAID", skladisteId);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", vrstaPrometa);
					dodajUslov("PRSID", skladistePrenosnoid);
					dodajUslov("DPO", datum);

					rs = readTab("promet");
					if (!rs.isEmpty()) {
						dokumentPrometa = (!rs.isEmpty()) ? rs.getIntAtCol("DOK") : 0;
						txtDok.setText(new StringBuilder().append(dokumentPrometa).toString());
					} else {
						ArrayList<Object> paramsDok = new ArrayList<Object>();
						paramsDok.add(skladisteId);
						if (Opcije.viseGodina) {
							paramsDok.add(godina);
						}
						paramsDok.add(vrstaPrometa);
						paramsDok.add(skladistePrenosnoid);
						PrviSlobodanBrojListener.pronadji(
								txtDok,
								"PROMET",
								"DOK",
								new StringBuilder().append(" where  SKLAID=? AND ")
										.append(Opcije.viseGodina ? " GODINA=? AND " : "").append("  VRPROM=?  AND  PRSID=? ")
										.toString(), paramsDok, "DOK");

						dokumentPrometa = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
					}
				} else {
					ArrayList<Object> paramsDok = new ArrayList<Object>();
					paramsDok.add(skladisteId);
					if (Opcije.viseGodina) {
						paramsDok.add(godina);
					}
					paramsDok.add(vrstaPrometa);
					paramsDok.add(skladistePrenosnoid);
					PrviSlobodanBrojListener.pronadji(
							txtDok,
							"PROMET",
							"DOK",
							new StringBuilder().append(" where  SKLAID=? AND ").append(Opcije.viseGodina ? " GODINA=? AND " : "")
									.append("  VRPROM=?  AND  PRSID=? ").toString(), paramsDok, "DOK");
					dokumentPrometa = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
				}
			}
			// Suggests the last grid row's Rbr (column 0), or 1 when the grid is empty. This
			// happens whether or not the reservation was found.
			if (pom_kartica.getRowCount() != 0) {
				txtRbr.setText(new StringBuilder().append(
						Integer.valueOf(pom_kartica.getValueAt(pom_kartica.getRowCount() - 1, 0).toString())).toString());
			} else {
				txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			return true;

		}
		// Price step: finds the first grid row whose Rbr equals rbr and fills the item fields from
		// it. Its current MP Cijena replaces whatever price was typed. With no match, every item
		// field is cleared.
		if (aControl == txtMpCijena) {
			stavkaPronadjena = false;
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getIntAtCol(i, "Rbr") == rbr) {
					stavkaPronadjena = true;
					sifraArtikla = pom_kartica.getIntAtCol(i, "Artikal");
					nazivArtikla = pom_kartica.getStringAtCol(i, "Naziv artikla");
					kolicina = pom_kartica.getDoubleAtCol(i, "Kolicina");
					nabavnaCijena = pom_kartica.getDoubleAtCol(i, "Nab. cijena");
					vpCijena = pom_kartica.getDoubleAtCol(i, "VP Cijena");
					mpCijena = pom_kartica.getDoubleAtCol(i, "MP Cijena");
					break;
				}
			}

			txtSifraArtikla.setText(stavkaPronadjena ? new StringBuilder().append(sifraArtikla).toString() : "");
			txtNazivArtikla.setText(stavkaPronadjena ? nazivArtikla : "");
			txtKolicina.setText(stavkaPronadjena ? new StringBuilder().append(kolicina).toString() : "");
			txtNabavnaCijena.setText(stavkaPronadjena ? new StringBuilder().append(nabavnaCijena).toString() : "");
			txtVpCijena.setText(stavkaPronadjena ? new StringBuilder().append(vpCijena).toString() : "");
			txtMpCijena.setText(stavkaPronadjena ? new StringBuilder().append(mpCijena).toString() : "");
			txtMpCijena.selectAll();
			return true;
		}
		// Apply step: writes mpCijena and mpCijena × kolicina into each row with that number; for
		// example, price 2.5 and quantity 4 give an MP Iznos of 10.0. A changed price is refused
		// when the target warehouse already holds stock of the item (LAGER > 0). An unchanged
		// price is written back as it is.
		if (aControl == txtRadiFokusa) {

			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getIntAtCol(i, 0) == rbr) {
					if (mpCijena != pom_kartica.getDoubleAtCol(i, "MP Cijena")) {
						if (pom_kartica.getDoubleAtCol(i, "LAGER") > 0) {
							SwingUtil.prikaziNeispravanUnos(this,
									"Na skladištu postoji lager biranog artikla, promijenite cijenu nivelacijom!");
							SwingUtil.setFocusTo(txtRbr, true);
							return false;
						} else {
							pom_kartica.setValueAt(mpCijena, i, "MP Cijena");
							pom_kartica.setValueAt(mpCijena * kolicina, i, "MP Iznos");
						}
					} else {
						pom_kartica.setValueAt(mpCijena, i, "MP Cijena");
						pom_kartica.setValueAt(mpCijena * kolicina, i, "MP Iznos");
					}
				}
			}
			// Focus goes back to the row number for the next item, and the table is rebuilt to
			// show the new amounts.
			SwingUtil.setFocusTo(txtRbr, true);
			configureTable();
			return true;
		}

		return true;
	}

	/**
	 * Posts the grid. It first runs the same validation as the control passed in, which can reload
	 * the grid when the price field reads 0.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl)) {
			return;
		}
		if (skladisteId == skladistePrenosnoid) {
			SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return;
		}
		// With italystill, the document number must already be set by the row-number step.
		if (Dodatak.italystill() && dokumentPrometa == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Upišite skladište i pregledajte veličine!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return;
		}

		int predracunId = 0;
		int prometidPI = 0;
		int prometidPU = 0;
		CursorTableModel rs;
		boolean resultPrenosnica;

		dodajUslov("SKLAID", skladistePrenosnoid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", vrstaPromjeneRezervacije);
		dodajUslov("DOK", dokumentRezervacije);

		// The reservation header is read again for its ID. With Opcije.pu_nabcen on, a missing
		// reservation is not an error and predracunId stays 0.
		rs = readTab("predrac");
		predracunId = ((!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0);
		if (rs.isEmpty() && !Opcije.pu_nabcen) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Ne postoji rezervacija za knjiženje! Pozovite rezervaciju pa tek onda pokrenite knjiženje !");
			SwingUtil.setFocusTo(txtSkladiste, true);
		} else {
			// Every row needs a positive MP Cijena before anything is written.
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				if (pom_kartica.getDoubleAtCol(i, "MP Cijena") <= 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Imate artikal bez " + Nazivi.cijene(false) + ", upišite "
							+ Nazivi.cijenu(false) + " za birano skladište!");
					SwingUtil.setFocusTo(txtRbr, true);
					return;
				}
			}
			dodajUslov("SKLAID", skladisteId);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", vrstaPrometa);
			dodajUslov("DOK", dokumentPrometa);
			dodajUslov("PRSID", skladistePrenosnoid);

			// Whether a PU header with this number already exists decides between creating new
			// documents and, for italystill only, appending to existing ones.
			rs = readTab("promet");
			if (rs.isEmpty()) {
				double malcen = 0;
				double iznmald = 0;
				double izpdv = 0;
				double razcen = 0;
				double iznrazd = 0;

				// For each row, the PI item is valued at the source warehouse's own sale price and
				// the PU item at the grid's MP Cijena. Both share the row's quantity, cost and
				// item number.
				double nabavnaCijenaVp = 0;
				// Petlja stavki koje se prenose u prenosne
				for (int i = 0; i < pom_kartica.getRowCount(); i++) {
					// Every row is already checked before posting starts, so no row is written
					// when this returns.
					if (pom_kartica.getDoubleAtCol(i, "MP Cijena") <= 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Imate artikal bez " + Nazivi.cijene(false) + ", upišite "
								+ Nazivi.cijenu(false) + " za birano skladište!");
						SwingUtil.setFocusTo(txtRbr, true);
						return;
					}

					// The source warehouse's sale price ("M") arrives through
					// Procedure.pom_prodajna_cena and becomes MALCEN of the PI item.
					Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "M");
					malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

					iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
					// VAT is taken out of the gross amount as iznmald × PDV / (100 + PDV), but
					// only when Procedure.pdv_preduzeca and maloprodaja are both set. Example:
					// 117.00 with PDV 17 gives 17.00.
					if (Procedure.pdv_preduzeca && (maloprodaja)) {
						izpdv = NumberUtil.round(
								(iznmald * pom_kartica.getDoubleAtCol(i, "PDV"))
										/ (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);
					} else {
						izpdv = 0;
					}

					// The margin is gross minus cost IZND, minus VAT when maloprodaja is set.
					// razcen is that margin as a percentage of cost: 117 − 80 − 17 = 20, and 20 ×
					// 100 / 80 = 25.000. With IZND 0, the double division yields Infinity or NaN
					// instead of throwing.
					iznrazd = (maloprodaja) ? (NumberUtil.round(iznmald - pom_kartica.getDoubleAtCol(i, "IZND") - izpdv, 2))
							: (NumberUtil.round(iznmald - pom_kartica.getDoubleAtCol(i, "IZND"), 2));

					razcen = NumberUtil.round((iznrazd * 100) / pom_kartica.getDoubleAtCol(i, "IZND"), 3);

					// The PI header belongs to the source warehouse and points at the target
					// through PRSID; the PU header below mirrors this.
					dodajUslov("SKLAID", skladistePrenosnoid);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", dokumentPrometa);
					dodajUslov("PRSID", skladisteId);

					dodajUpis("DPO", datum);
					dodajUpis("DPOR", datum);
					dodajUpis("VALUTA", datum);
					dodajUpis("SIFRAP",Procedure.sifra_preduzeca);

					// The header insert is issued for each row. A failed insert ends posting, and
					// the rows written before it stay written.
					resultPrenosnica = insertTab("promet");
					if (!resultPrenosnica) {
						return;
					}

					// The PI header ID is fetched once and reused for later rows.
					if (prometidPI == 0) {
						dodajUslov("SKLAID", skladistePrenosnoid);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PI");
						dodajUslov("DOK", dokumentPrometa);
						dodajUslov("PRSID", skladisteId);

						rs = findCol("promet", "ID");
						resultPrenosnica = !rs.isEmpty();
						if (!resultPrenosnica) {
							return;
						}
						prometidPI = ((resultPrenosnica) ? rs.getIntAtCol("ID") : 0);
					}
					dodajUslov("PROMETID", prometidPI);
					// Items are numbered from 1 in grid order, so the numbers stay consecutive
					// after onShow has dropped rows.
					dodajUslov("RBR", i + 1);
					dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
					if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
						dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
					}
					dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
					dodajUpis("FAKTCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
					// da li je IZNFAKT=nabcen*kol ?
					dodajUpis("IZNFAKT", pom_kartica.getDoubleAtCol(i, "IZND"));

					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("MALCEN", malcen);
					dodajUpis("IZNMALD", iznmald);
					dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
					dodajUpis("IZND", pom_kartica.getDoubleAtCol(i, "IZND"));
					dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));

					dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
					dodajUpis("IZPDV", izpdv);

					dodajUpis("SIFKOR",Procedure.sifra_korisnika);

					resultPrenosnica = insertTab("promets");

					// ------------------- PUNJENJE PU ------------------
					malcen = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MP Cijena"), 2);
					iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
					izpdv = NumberUtil.round((iznmald * pom_kartica.getDoubleAtCol(i, "PDV"))
							/ (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);
					if (vrstaSkladistaMp.equalsIgnoreCase("M")) {
						iznrazd = NumberUtil.round(iznmald - izpdv - pom_kartica.getDoubleAtCol(i, "IZND"), 2);
					} else {
						iznrazd = NumberUtil.round(iznmald - pom_kartica.getDoubleAtCol(i, "IZND"), 2);
					}
					razcen = NumberUtil.round((iznrazd * 100) / pom_kartica.getDoubleAtCol(i, "IZND"), 3);

					dodajUslov("SKLAID", skladisteId);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", "PU");
					dodajUslov("DOK", dokumentPrometa);
					dodajUslov("PRSID", skladistePrenosnoid);

					dodajUpis("DPO", datum);
					dodajUpis("DPOR", datum);
					dodajUpis("VALUTA", datum);
					// Only the PU header gets KNJIZENO set to "N".
					dodajUpis("KNJIZENO", "N");
					dodajUpis("SIFRAP",Procedure.sifra_preduzeca);

					resultPrenosnica = insertTab("promet");

					if (!resultPrenosnica) {
						return;
					}

					if (prometidPU == 0) {
						dodajUslov("SKLAID", skladisteId);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PU");
						dodajUslov("DOK", dokumentPrometa);
						dodajUslov("PRSID", skladistePrenosnoid);

						rs = findCol("promet", "ID");
						resultPrenosnica = !rs.isEmpty();

						if (!resultPrenosnica) {
							return;
						}
						prometidPU = ((resultPrenosnica) ? rs.getIntAtCol("ID") : 0);
					}
					dodajUslov("PROMETID", prometidPU);
					dodajUslov("RBR", i + 1);
					dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
					if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
						dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
					}
					dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
					dodajUpis("FAKTCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
					// da li je IZNFAKT=nabcen*kol ?
					dodajUpis("IZNFAKT", pom_kartica.getDoubleAtCol(i, "IZND"));

					dodajUpis("RAZCEN", razcen);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("MALCEN", malcen);
					dodajUpis("IZNMALD", iznmald);
					dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
					dodajUpis("IZND", pom_kartica.getDoubleAtCol(i, "IZND"));
					dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
					dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
					dodajUpis("IZPDV", izpdv);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);

					resultPrenosnica = insertTab("promets");

					// The source warehouse's purchase price ("V") comes through
					// Procedure.pom_nabavna_cena. It is passed, with the grid's MP Cijena, to
					// Procedure.upisCena for the target warehouse and its type.
					Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "V");
					nabavnaCijenaVp = Procedure.pom_nabavna_cena;

					Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"), skladisteId, godina, vrstaSkladistaMp, 0,
							pom_kartica.getDoubleAtCol(i, "MP Cijena"), nabavnaCijenaVp);

					// For "RZ" reservations, each posted item is written to predracs with
					// Procedure.kor_javna as SIFKOR and then deleted by PREDRACID and the
					// reservation's own RBR. The conditions are set again before the delete.
					if (vrstaPromjeneRezervacije.equalsIgnoreCase("RZ")) {
						dodajUslov("PREDRACID", predracunId);
						dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
						dodajUpis("SIFKOR", Procedure.kor_javna);
						insertTab("predracs");
						dodajUslov("PREDRACID", predracunId);
						dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
						deleteTab("predracs");
					}
					SystemOut.println("for kraj");
				}
				// When all rows are done, this form closes and the new PU document opens with the
				// target warehouse code, year, number and the source warehouse code.
				dispose();
				PrometUlaz form = new PrometUlaz(application, sifraSkladistaMp, godina, "PU", sifraSkladistaVp, dokumentPrometa);
				application.showFrame(form);
			} else {
				// An existing document number is accepted only for italystill, which appends to
				// both documents; any other case shows the duplicate-number error.
				if (Dodatak.italystill()) {
					dodajUslov("SKLAID", skladistePrenosnoid);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", "PI");
					dodajUslov("DOK", dokumentPrometa);
					dodajUslov("PRSID", skladisteId);

					rs = findCol("promet", "ID");

					resultPrenosnica = !rs.isEmpty();
					if (!resultPrenosnica) {
						return;
					}
					{
						prometidPI = ((resultPrenosnica) ? rs.getIntAtCol("ID") : 0);
					}
					// ovdje treba provjeri dal postoji zapis (neshto od pom_lager)
					dodajUslov("PROMETID", prometidPI);
					// New items continue after the highest existing RBR. With a maximum of 4, rows
					// 0 and 1 become 5 and 6; when no maximum is returned, numbering starts at 1.
					CursorTableModel ctm1 = findCol("promets", "max(RBR)RBR");
					int rbr_max = ((!ctm1.isEmpty()) ? ctm1.getIntAtCol("RBR") : 0);
					int brStavkePI = rbr_max + 1;

					dodajUslov("SKLAID", skladisteId);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", "PU");
					dodajUslov("DOK", dokumentPrometa);
					dodajUslov("PRSID", skladistePrenosnoid);

					// The PU header is looked up the same way, with its own RBR maximum, so the
					// two documents can number their items independently.
					rs = findCol("promet", "ID");
					resultPrenosnica = !rs.isEmpty();
					if (!resultPrenosnica) {
						return;
					}
					{
						prometidPU = ((resultPrenosnica) ? rs.getIntAtCol("ID") : 0);
					}
					dodajUslov("PROMETID", prometidPU);
					ctm1 = findCol("promets", "max(RBR)RBR");
					rbr_max = ((!ctm1.isEmpty()) ? ctm1.getIntAtCol("RBR") : 0);
					int brStavkePU = rbr_max + 1;

					double malcen = 0;
					double iznmald = 0;
					double izpdv = 0;
					double razcen = 0;
					double iznrazd = 0;
					// Petlja stavki koje se prenose u prenosne

					for (int i = 0; i < pom_kartica.getRowCount(); i++) {
						if (pom_kartica.getDoubleAtCol(i, "MP Cijena") <= 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Imate artikal bez " + Nazivi.cijene(false) + ", upišite "
									+ Nazivi.cijenu(false) + " za birano skladište!");
							SwingUtil.setFocusTo(txtRbr, true);
							return;
						}

						// Amounts are computed exactly as in the new-document branch.
						Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "M");
						malcen = NumberUtil.round(Procedure.pom_prodajna_cena, 2);

						iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
						if (Procedure.pdv_preduzeca && (maloprodaja)) {
							izpdv = NumberUtil.round(
									(iznmald * pom_kartica.getDoubleAtCol(i, "PDV"))
											/ (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);
						} else {
							izpdv = 0;
						}

						iznrazd = (maloprodaja) ? (NumberUtil.round(iznmald - pom_kartica.getDoubleAtCol(i, "IZND") - izpdv, 2))
								: (NumberUtil.round(iznmald - pom_kartica.getDoubleAtCol(i, "IZND"), 2));

						razcen = NumberUtil.round((iznrazd * 100) / pom_kartica.getDoubleAtCol(i, "IZND"), 3);

						dodajUslov("PROMETID", prometidPI);
						dodajUslov("RBR", brStavkePI + i);
						dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
						dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
						dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
						dodajUpis("FAKTCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
						// da li je IZNFAKT=nabcen*kol ?
						dodajUpis("IZNFAKT", pom_kartica.getDoubleAtCol(i, "IZND"));

						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);
						dodajUpis("MALCEN", malcen);
						dodajUpis("IZNMALD", iznmald);
						dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZND", pom_kartica.getDoubleAtCol(i, "IZND"));
						dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));

						dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", izpdv);

						SystemOut.println(new StringBuilder().append(" dddddddddddddddddddddddddd ").append(prometidPI).toString());
						dodajUpis("SIFKOR",Procedure.sifra_korisnika);
						resultPrenosnica = insertTab("promets");
						SystemOut.println(new StringBuilder().append("rrrrrrrrr ").append(resultPrenosnica).toString());

						// ------------------- PUNJENJE PU ------------------
						malcen = NumberUtil.round(pom_kartica.getDoubleAtCol(i, "MP Cijena"), 2);
						iznmald = NumberUtil.round(malcen * pom_kartica.getDoubleAtCol(i, "KOL"), 2);
						izpdv = NumberUtil.round((iznmald * pom_kartica.getDoubleAtCol(i, "PDV"))
								/ (100 + pom_kartica.getDoubleAtCol(i, "PDV")), 2);
						if (vrstaSkladistaMp.equalsIgnoreCase("M")) {
							iznrazd = NumberUtil.round(iznmald - izpdv - pom_kartica.getDoubleAtCol(i, "IZND"), 2);
						} else {
							iznrazd = NumberUtil.round(iznmald - pom_kartica.getDoubleAtCol(i, "IZND"), 2);
						}
						razcen = NumberUtil.round((iznrazd * 100) / pom_kartica.getDoubleAtCol(i, "IZND"), 3);

						dodajUslov("PROMETID", prometidPU);
						dodajUslov("RBR", brStavkePU + i);
						dodajUpis("NOMENID", pom_kartica.getIntAtCol(i, "NOMENID"));
						dodajUpis("SERIJA", pom_kartica.getStringAtCol(i, "SERIJA"));
						dodajUpis("KOL", pom_kartica.getDoubleAtCol(i, "KOL"));
						dodajUpis("FAKTCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
						// da li je IZNFAKT=nabcen*kol ?
						dodajUpis("IZNFAKT", pom_kartica.getDoubleAtCol(i, "IZND"));

						dodajUpis("RAZCEN", razcen);
						dodajUpis("IZNRAZD", iznrazd);
						dodajUpis("MALCEN", malcen);
						dodajUpis("IZNMALD", iznmald);
						dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i, "NABCEN"));
						dodajUpis("IZND", pom_kartica.getDoubleAtCol(i, "IZND"));
						dodajUpis("POREZID", pom_kartica.getIntAtCol(i, "POREZID"));
						dodajUpis("PDV", pom_kartica.getDoubleAtCol(i, "PDV"));
						dodajUpis("IZPDV", izpdv);
						dodajUpis("SIFKOR", Procedure.sifra_korisnika);

						resultPrenosnica = insertTab("promets");

						Procedure.cenaNomen(pom_kartica.getIntAtCol(i, "NOMENID"), skladistePrenosnoid, godina, "V");
						double nabavnaCijenaVp = Procedure.pom_nabavna_cena;
						Procedure.upisCena(pom_kartica.getIntAtCol(i, "NOMENID"), skladisteId, godina, vrstaSkladistaMp, 0,
								pom_kartica.getDoubleAtCol(i, "MP Cijena"), nabavnaCijenaVp);

						if (vrstaPromjeneRezervacije.equalsIgnoreCase("RZ")) {
							dodajUslov("PREDRACID", predracunId);
							dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
							dodajUpis("SIFKOR", Procedure.kor_javna);
							insertTab("predracs");
							dodajUslov("PREDRACID", predracunId);
							dodajUslov("RBR", pom_kartica.getIntAtCol(i, "RBR"));
							deleteTab("predracs");
						}
					}
					dispose();
					PrometUlaz form = new PrometUlaz(application, sifraSkladistaMp, godina, "PU", sifraSkladistaVp, dokumentPrometa);
					application.showFrame(form);
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji dokument sa istim brojem!");
					SwingUtil.setFocusTo(txtSkladiste, true);
				}
			}
		}
	}

	/**
	 * Does nothing until the grid has columns. It then sets the model, scales the row height by
	 * Procedure.fh (for example, 1.2 gives 30 px), sets the widths of the shown columns and hides
	 * the raw ones.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		// Removes every mouse listener present on the table at this point.
		MouseListener[] list = tblSpisak.getMouseListeners();
		for (int i = list.length - 1; i >= 0; i--) {
			tblSpisak.removeMouseListener(list[i]);
		}

		// The cast requires the Double renderer to be a ColRowRender. Indexes 6 and 8 are VP Iznos
		// and MP Iznos in SQL_LIST order, so a column added before them shifts both.
		ColRowRender render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
		render.postaviKoloneZaUporedivanjeZbogCrvenogReda(6, 8);

		SwingUtil.setColumn(tblSpisak, "Rbr", 20, 30, 50);
		SwingUtil.setColumn(tblSpisak, "Artikal", 40, 50, 60);
		SwingUtil.setColumn(tblSpisak, "Naziv artikla", 150, 170, 400);
		SwingUtil.setColumn(tblSpisak, "Kolicina", 40, 50, 60);
		SwingUtil.setColumn(tblSpisak, "Nab. cijena", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "VP Cijena", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "MP Cijena", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "VP Iznos", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "MP Iznos", 60, 80, 100);

		// With BUTIK, the factory number and size are shown. Raw SERIJA, and ROK_TRAJANJA with
		// serija, stay hidden.
		if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)) {
			if (Opcija.ukljuceno(Opcija.BUTIK)) {
				SwingUtil.setColumn(tblSpisak, "Fab_broj", 100, 150, 200);
				SwingUtil.setColumn(tblSpisak, "Velicina", 80, 100, 120);
			} else {
				SwingUtil.setColumn(tblSpisak, "Fab_broj", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Velicina", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
			if (Opcije.serija) {
				SwingUtil.setColumn(tblSpisak, "ROK_TRAJANJA", 0, 0, 0);
			}
		}

		// A width of 0 hides the raw columns that posting reads while keeping them in the model.
		SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "POSLOVNAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "IZND", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RAZCEN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "IZNRAZD", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "POREZID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "IZNMALD", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "AKCIZA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "AKC_RABAT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "REDRABAT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VOZILO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "UPOREDJIVANJE", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "LAGER", 0, 0, 0);
		super.configureTable();
	}

	/**
	 * The east area stays empty; the fields are laid out in the center and the button in the saldo
	 * area.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {

	}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		// One column of rows: warehouse header, document header, a blank spacer, labels, then the
		// inputs. txtRadiFokusa comes last, after the price.
		JPanel panelPolja = createGridPane(0, 1);
		JPanel red;
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 100));
		red.add(txtSkladiste);
		red.add(txtSkladisteNatpis);
		red.add(SwingUtil.createJLabel("Vrsta:", 50));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		red.add(SwingUtil.createJLabel("Prenosno skl.:", 100));
		red.add(txtSifraPrenosno);
		red.add(txtSifraPrenosnoNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dokument:", 100));
		red.add(txtDok);
		// -----------------'Datum'
		red.add(SwingUtil.createJLabel("Datum:", 180));
		red.add(txtDatumPrenosnice);
		red.add(SwingUtil.createJLabel("Market:", 170));
		red.add(txtKomitent);
		red.add(txtKomitentNaziv);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel(" ", 70));
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Rbr:", txtRbr));
		red.add(SwingUtil.createJLabel("Artikal:", txtSifraArtikla));
		red.add(SwingUtil.createJLabel(" ", txtNazivArtikla));
		red.add(SwingUtil.createJLabel(" ", txtJmArtikla));
		red.add(SwingUtil.createJLabel("Kol.:", txtKolicina));
		red.add(SwingUtil.createJLabel("Nab. cijena:", txtNabavnaCijena));
		red.add(SwingUtil.createJLabel("Vel. cijena:", txtVpCijena));
		red.add(SwingUtil.createJLabel("Cijena:", txtMpCijena));
		panelPolja.add(red);

		red = createFlowPane();

		red.add(txtRbr);
		red.add(txtSifraArtikla);
		red.add(txtNazivArtikla);
		red.add(txtJmArtikla);
		red.add(txtKolicina);
		red.add(txtNabavnaCijena);
		red.add(txtVpCijena);
		red.add(txtMpCijena);
		red.add(txtRadiFokusa);
		panelPolja.add(red);
		aContainer.add(panelPolja);

	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {

	}

	/**
	 * Places the only action button, "Knjiženje", built on IzvStampaPodatakaAction with this form.
	 */
	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel content = createBorderPane();
		JPanel row = createFlowPane();
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this, "Knjiženje", ""));
		row.add(btnKnjizenje);
		content.add(row, BorderLayout.SOUTH);
		aContainer.add(content);
	}

}
