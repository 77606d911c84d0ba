/*
 * Loads one line item of a pre-invoice into the frame's fields and fills in the article's data:
 * unit, tax, stock, serial number and expiry, purchase and sale price, and any daily discount.
 * citanjeStavke reads the stored line by PREDRACID and RBR and sets stavkaPronadjena. citanjeTab2
 * then uses that flag to decide where the article id comes from and whether the stored sale price
 * is kept. Both methods start with saEkrana, and each readTab or findCol follows the dodajUslov
 * calls that build its filter. All results pass between the steps through the instance fields.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.BrowseDialog;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {
	private String vrprom = "";
	private double kompak = 0.0f;
	private Date dpo = null;
	private String jm = "";
	private int sifrak = 0;
	private double iznosrab = 0.0f;
	private double pdv = 0.0f;
	private double izpdv = 0.0f;
	private int rbr = 0;
	private double lager_kolrez = 0.0f;
	private Date rok_trajanja;
	private int sifran = 0;
	private String bar = "";
	private String serija = "";
	private String nomenNaziv = "";
	private String nomenProizvod = "";
	/**
	 * Available quantity: KOLUL minus KOLIZ from lager, plus the linked store's stock when veznoid
	 * is set, or the LAGER of a chosen batch net of RZ reservations.
	 */
	private double zalihe = 0.0f;
	private double kol = 0.0f;
	private double malcen = 0.0f;
	private double rabvel = 0.0;
	/**
	 * Sale amount of the stored line: IZNMALD minus IZNOSRAB rounded to 2 places, e.g. 120.456 -
	 * 20.1 = 100.356 gives 100.36.
	 */
	private double prodiznos = 0.0f;
	private String sifpor = "";
	private String vrsta_skla = "";
	private double nabcena = 0.0f;
	private int godina = 0;
	private int sklaid = 0;
	private int veznoid = 0;
	private int predracid = 0;
	private int nomenid = 0;
	private int porezid = 0;
	// AKCIJA
	boolean dnevnaAkcija = false;
	/**
	 * A positive value is applied directly to malcen; at zero the percentage is looked up per
	 * article in dnevna_akcija instead.
	 */
	double dnevnaAkcijaProcenat = 0.0;
	/**
	 * The value "###.#5" selects rounding to the nearest 0.05; any other value rounds to 2 or 3
	 * decimals.
	 */
	String dnevnaAkcijaZaokruzivanje = "";
	private double akciza = 0;
	private double akcRabat = 0.0f;
	private double redRabat = 0.0f;
	private String oznakaArtikla = "";
	private JTextField txtSifrasVrsta;
	private JTextField txtSerija;
	private JTextField txtRokTrajanja;
	private JTextField txtBar;

	/**
	 * Chooses 2 decimals over 3 when rounding sale prices.
	 */
	boolean opcKasaFiskal = false;
	boolean opcija_trigma=false;

	public boolean citanjeStavke() {
		saEkrana();
		dodajUslov("PREDRACID", predracid);
		dodajUslov("RBR", rbr);
		CursorTableModel rs = readTab("predracs");
		// Every following field assignment depends on this flag, so a missing row resets the
		// fields to zero, empty or null.
		stavkaPronadjena = !rs.isEmpty();
		nomenid = stavkaPronadjena ? rs.getIntAtCol("NOMENID") : 0;
		// The serial option reads both serial and expiry; opcija_trigma below reads the serial
		// alone and leaves rok_trajanja as it was.
		if (Opcije.serija) {
			serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
			rok_trajanja = stavkaPronadjena ? rs.getDateAtCol("ROK_TRAJANJA") : null;
		}
		if (this.opcija_trigma)serija = stavkaPronadjena ? rs.getStringAtCol("SERIJA") : "";
		kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
		iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
		// posebni odbici
		akcRabat = stavkaPronadjena ? rs.getDoubleAtCol("AKC_RABAT") : 0;
		redRabat = stavkaPronadjena ? rs.getDoubleAtCol("REDRABAT") : 0;
		rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
		izpdv = stavkaPronadjena ? rs.getDoubleAtCol("IZPDV") : 0;
		pdv = stavkaPronadjena ? rs.getDoubleAtCol("PDV") : 0;
		malcen = stavkaPronadjena ? rs.getDoubleAtCol("MALCEN") : 0;
		prodiznos = stavkaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("IZNMALD") - rs.getDoubleAtCol("IZNOSRAB"), 2) : 0;
		// When no line was found, nomenid is 0 here, so the nomen read normally comes back empty
		// and sifran becomes 0.
		dodajUslov("ID", nomenid);
		rs = readTab("nomen");
		sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			if (potvrda.odreaguj) {
				// The bar field is left empty if either the line or its article was not found.
				txtBar.setText(stavkaPronadjena && !rs.isEmpty() ? rs.getStringAtCol("KATBROJ") + "" : "");
			}
		}
		return stavkaPronadjena;
	}

	public boolean citanjeTab2() {
		saEkrana();
		// With no serial entered and bar equal to "0", nothing is looked up and the method returns
		// false.
		if (serija.length() == 0 && bar.equalsIgnoreCase("0"))
			return false;
		// An existing line keeps its stored article; a new one resolves the article id from bar.
		dodajUslov("ID", stavkaPronadjena ? nomenid : Procedure.nadjiNomenId(bar));
		CursorTableModel rs = readTab("nomen");
		spoljnaPronadjena = !rs.isEmpty();
		jm = spoljnaPronadjena ? rs.getStringAtCol("JM") : "";
		porezid = spoljnaPronadjena ? rs.getIntAtCol("POREZID") : 0;
		nomenNaziv = spoljnaPronadjena ? rs.getStringAtCol("NAZIV") : "";
		sifran = spoljnaPronadjena ? rs.getIntAtCol("SIFRA") : 0;
		nomenid = spoljnaPronadjena ? rs.getIntAtCol("ID") : 0;
		kompak = spoljnaPronadjena ? rs.getDoubleAtCol("KOMPAK") : 0;
		nomenProizvod = spoljnaPronadjena ? rs.getStringAtCol("PROIZVOD") : "";
		oznakaArtikla = spoljnaPronadjena ? rs.getStringAtCol("OZNAKA") : "";
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			bar = spoljnaPronadjena ? rs.getStringAtCol("KATBROJ") : "";
			if (spoljnaPronadjena) {
				txtBar.setText(bar + "");
			}
		}
		// Reset on every call so excise is filled only while the vrsta field reads V.
		akciza = 0;
		if ("V".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
			akciza = spoljnaPronadjena ? rs.getDoubleAtCol("AKCIZA") : 0;
		}
		boolean opcija_nabcenaSerija = false;
		if (Opcije.serija) {
			opcija_nabcenaSerija = Opcija.ukljuceno(Opcija.NABAVNA_CENA_SERIJA);
		}
		// A typed serial is matched against stock movements of this store and year. The query is
		// narrowed to nomenid when it is known, and grouped by NOMENID so each row stands for one
		// article.
		if (serija.length() != 0 && Opcije.serija) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(serija);
			if (nomenid != 0) {
				params.add(nomenid);
			}
			String sql_serija = "SELECT PS.NOMENID,N.SIFRA,PS.SERIJA,PS.ROK_TRAJANJA,N.POREZID,N.JM,N.NAZIV,N.ID,N.KOMPAK " + (opcija_nabcenaSerija ? ",PS.NABCEN " : "") + " FROM promet AS P "
					+ "LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID " + "WHERE P.SKLAID = ? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "")
					+ "   AND PS.SERIJA = ? " + (nomenid != 0 ? " AND NOMENID=? " : "") + "GROUP BY NOMENID ";
			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
			boolean result = !t.isEmpty();
			// The serial fits several articles: the field is cleared and refocused, and true is
			// returned so the user can pick again.
			if (result && t.getRowCount() > 1) {
				SwingUtil.prikaziNeispravanUnos(this, Nazivi.unijeli(false) + " ste serijski broj koji odgovara većem broju artikala! Izaberite artikal!");
				txtSerija.setText("");
				SwingUtil.setFocusTo(txtSerija, true);
				return true;
			} else {
				// No article has this serial, so false is returned. Otherwise the single row
				// replaces the article data read from nomen.
				if (!result || t.getRowCount() != 1) {
					SwingUtil.prikaziNeispravanUnos(this, "Unešen je nepostojeći serijski broj!");
					txtSerija.setText("");
					SwingUtil.setFocusTo(txtSerija, true);
					return false;
				} else {
					SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
					jm = result ? t.getStringAtCol("JM") : "";
					porezid = result ? t.getIntAtCol("POREZID") : 0;
					nomenNaziv = result ? t.getStringAtCol("NAZIV") : "";
					nomenProizvod = "";
					sifran = result ? t.getIntAtCol("SIFRA") : 0;
					rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
					nomenid = result ? t.getIntAtCol("ID") : 0;
					// KOMPAK is read as an int here, unlike the double read from nomen above.
					kompak = result ? t.getIntAtCol("KOMPAK") : 0;
					if (opcija_nabcenaSerija) {
						nabcena = result ? t.getDoubleAtCol("NABCEN") : 0;
					}
				}
			}
		}
		// porezid comes either from nomen or from the serial row, whichever set it last.
		dodajUslov("ID", porezid);
		rs = readTab("porez");
		spoljnaPronadjena = !rs.isEmpty();
		pdv = spoljnaPronadjena ? rs.getDoubleAtCol("PROCENAT") : 0;
		sifpor = spoljnaPronadjena ? rs.getStringAtCol("SIFRA") : "";
		dodajUslov("SKLAID", sklaid);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NOMENID", nomenid);
		rs = readTab("lager");
		spoljnaPronadjena = !rs.isEmpty();
		// For example, KOLUL 10 and KOLIZ 3.5 give 6.5.
		zalihe = spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0;
		lager_kolrez = spoljnaPronadjena ? rs.getDoubleAtCol("KOLREZ") : 0;
		// dodaju se i zalihe veznog skladista
		if (veznoid != 0) {
			dodajUslov("SKLAID", veznoid);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NOMENID", nomenid);
			rs = readTab("lager");
			spoljnaPronadjena = !rs.isEmpty();
			SystemOut.println("---------------------------------------zalihe=" + zalihe);
			SystemOut.println("---------------------------------------nomenid=" + nomenid);
			SystemOut.println("---------------------------------------sklaid=" + sklaid);
			zalihe = zalihe + (spoljnaPronadjena ? NumberUtil.round(rs.getDoubleAtCol("KOLUL") - rs.getDoubleAtCol("KOLIZ"), 3) : 0);
		}
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		// The partner row is looked up by sifrak and, when komtpred is set, also by the company
		// code.
		dodajUslov("SIFRA", sifrak);
		rs = findCol("komt", "PDV");
		boolean result = !rs.isEmpty();
		// The article is known and the serial option is on but no serial was typed, so the batches
		// that still hold stock are listed.
		if (nomenid != 0 && Opcije.serija && serija.length() == 0) {
			// The parameter order follows the placeholders: store, year and article for the
			// reservation subquery first, then the same three for the outer query.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(nomenid);
			params.add(sklaid);
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			params.add(nomenid);
			// LAGER adds KOL*KOEF for movements of side U and subtracts it for side I. REZERVACIJA
			// sums quantities on RZ pre-invoices with the same serial and expiry, e.g. 10 in, 4
			// out and 2 reserved leaves 4. For vrprom PK, batches with zero stock are kept.
			String sql_serija = "SELECT T.SERIJA,T.ROK_TRAJANJA, (T.LAGER - T.REZERVACIJA) AS LAGER " + (opcija_nabcenaSerija ? ",T.NABCEN  " : "") + " FROM "
					+ "(SELECT PS.SERIJA,PS.ROK_TRAJANJA," + (opcija_nabcenaSerija ? "PS.NABCEN," : "") + " SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 "
					+ "LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= ? " + (Opcije.viseGodina ? " AND P2.GODINA=? " : "")
					+ " AND P2.VRPROM = 'RZ' AND PS2.NOMENID = ? AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
							+ "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
					+ " FROM promet AS P" + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID" + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" + " WHERE P.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " AND  NOMENID=?  AND (V.STRANA = 'U' OR V.STRANA = 'I')"
					+  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + ") AS T"
					+ (!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "");
			CursorTableModel t = DataCollector.vratiKursorZa(sql_serija, params);
			result = !t.isEmpty();
			// With several batches the user picks one in a browse dialog, whose own query builds
			// the same figures with the values written in.
			if (result && t.getRowCount() > 1) {
				String selection = null;
				BrowseDialog bd = new BrowseDialog(txtSerija, " ", "T.SERIJA", opcija_nabcenaSerija ? new String[] {"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "T.NABCEN NABCENA"
					, "(T.LAGER - T.REZERVACIJA) AS LAGER" }: new String[] {"T.ROK_TRAJANJA", "T.NAZIV", "T.SIFRA", "(T.LAGER - T.REZERVACIJA) AS LAGER" }, new Object[] {
						"(SELECT PS.SERIJA,PS.ROK_TRAJANJA, N.SIFRA, N.NAZIV,"+(opcija_nabcenaSerija?"PS.NABCEN,":"")+" SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, "
						+" COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID WHERE P2.SKLAID= "+sklaid+(" AND PS2.NOMENID = "+nomenid)+
						" AND P2.VRPROM = 'RZ' AND PS2.SERIJA = PS.SERIJA AND PS2.ROK_TRAJANJA = PS.ROK_TRAJANJA "
								+ "GROUP BY PS2.SERIJA,PS2.ROK_TRAJANJA,PS2.NOMENID), 0) AS REZERVACIJA"
						+ " FROM promet AS P"
						+" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID"
						+" LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
						+" LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA" 
						+" WHERE P.SKLAID = "+sklaid
						+(Opcije.viseGodina?" AND GODINA="+godina:"")
						+" AND (V.STRANA = 'U' OR V.STRANA = 'I') "
						+" AND  PS.NOMENID= "+nomenid
						+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " + ") AS T"+(!vrprom.equalsIgnoreCase("PK")?" HAVING LAGER<>0":"")}, null, null, application, null, null, true,
						false);
				if (bd.execute()) {
					selection = bd.vratiIzbor();
				}
				if (selection != null) {
					// The chosen serial is matched case-insensitively against the rows already
					// read, and the first match wins. If the dialog is cancelled or nothing
					// matches, serial, expiry and stock stay as they were.
					for (int i = 0; i < t.getRowCount(); i++) {
						if (t.getStringAtCol(i, "SERIJA").equalsIgnoreCase(selection)) {
							serija = t.getStringAtCol(i, "SERIJA");
							txtSerija.setText(serija);
							rok_trajanja = t.getDateAtCol(i, "ROK_TRAJANJA");
							txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
							zalihe = t.getDoubleAtCol(i, "LAGER");
							if (opcija_nabcenaSerija) {
								nabcena = result ? t.getDoubleAtCol(i, "NABCEN") : 0;
							}
							break;
						}
					}
				}
			} else {
				// A single batch is taken over without asking, both into the fields and onto the
				// screen.
				if (result && t.getRowCount() == 1) {
					SystemOut.println("---------------------------------------ZA_SVAKI_SLUČAJ   t.getRowCount()=" + t.getRowCount());
					serija = result ? t.getStringAtCol("SERIJA") : "";
					txtSerija.setText(serija);
					rok_trajanja = result ? t.getDateAtCol("ROK_TRAJANJA") : null;
					txtRokTrajanja.setText(Util.formatDate(rok_trajanja));
					zalihe = t.getDoubleAtCol("LAGER");
					if (opcija_nabcenaSerija) {
						nabcena = result ? t.getDoubleAtCol("NABCEN") : 0;
					}
				}
			}
		}
		// After this call the code reads the purchase and sale prices from
		// Procedure.pom_nabavna_cena and Procedure.pom_prodajna_cena.
		Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
		// The batch's purchase price is kept only when the serial option, the serial
		// purchase-price option and a serial are all present; otherwise the general price is used.
		if (!opcija_nabcenaSerija || serija.length() == 0 || !Opcije.serija) {
			nabcena = Procedure.pom_nabavna_cena;
		}
		// An existing line keeps its stored sale price; only a new line takes the current price.
		if (!stavkaPronadjena) {
			malcen = opcKasaFiskal ? NumberUtil.round(Procedure.pom_prodajna_cena, 2) : Procedure.pom_prodajna_cena;
		}
		// AKCIJA
		if (Opcija.ukljuceno(Opcija.DNEVNA_AKCIJA_KASA) && dnevnaAkcija
				&& (Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim().length() <= 0 || this.vrprom.equalsIgnoreCase(Opcija.opis(Opcija.DNEVNA_AKCIJA_KASA).trim()))) {
			if (dnevnaAkcijaProcenat > 0) {
				// For example, malcen 99.99 at 10% gives 89.991. With "###.#5" this becomes
				// 179.982, rounded to 180.0, then halved to 90.0; otherwise it becomes 89.99 or
				// 89.991.
				malcen = dnevnaAkcijaZaokruzivanje.equals("###.#5") ? NumberUtil.round(((malcen - ((malcen * dnevnaAkcijaProcenat) / 100)) * 2), 1) / 2 : NumberUtil.round(malcen - ((malcen * dnevnaAkcijaProcenat) / 100), opcKasaFiskal ? 2 : 3);
			} else {
				// The date is added four times, once for each DATUM placeholder, followed by
				// store, year and article.
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(dpo);
				params.add(dpo);
				params.add(dpo);
				params.add(dpo);
				params.add(sklaid);
				if (Opcije.viseGodina) {
					params.add(godina);
				}
				params.add(nomenid);
				// The most specific match wins: article, then group and subgroup, then group, then
				// the whole store. With no match the defaults are 0 and '###.##'.
				String sql_uslovi = "SELECT COALESCE(DAA.PROCENAT,COALESCE(DAGP.PROCENAT,COALESCE(DAG.PROCENAT,COALESCE(DAS.PROCENAT,0))))PROCENAT,COALESCE(DAA.ZAOKRUZIVANJE,COALESCE(DAGP.ZAOKRUZIVANJE,COALESCE(DAG.ZAOKRUZIVANJE,COALESCE(DAS.ZAOKRUZIVANJE,'###.##'))))ZAOKRUZIVANJE "
						+ " FROM cenovnik C "
						+ " LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID "
						+ " LEFT OUTER JOIN dnevna_akcija DAA ON  DAA.SKLAID=C.SKLAID AND DAA.DATUM=?  AND DAA.NOMENID= N.ID"
						+ " LEFT OUTER JOIN dnevna_akcija DAGP ON  DAGP.SKLAID=C.SKLAID AND DAGP.DATUM=? AND  DAGP.GRUPAID=N.GRUPAID AND DAGP.PODGRUPAID=N.PODGRUPAID AND DAGP.NOMENID=0"
						+ " LEFT OUTER JOIN dnevna_akcija DAG ON  DAG.SKLAID=C.SKLAID AND DAG.DATUM=?  AND  DAG.GRUPAID=N.GRUPAID AND DAG.PODGRUPAID=0  AND DAG.NOMENID=0"
						+ " LEFT OUTER JOIN dnevna_akcija DAS ON  DAS.SKLAID=C.SKLAID AND DAS.DATUM=? AND DAS.GRUPAID=0 AND DAS.PODGRUPAID=0 AND DAS.NOMENID=0"
						+ " WHERE C.SKLAID=? " + (Opcije.viseGodina ? " and C.GODINA=? " : "") + " and N.ID=?";
				CursorTableModel rs_akcija = DataCollector.vratiKursorZa(sql_uslovi, params);
				if (!rs_akcija.isEmpty()) {
					String dnevnaAkcijaZaokruzivanjeArtikal = rs_akcija.getStringAtCol("ZAOKRUZIVANJE");
					double dnevnaAkcijaProcenatArtikal = rs_akcija.getDoubleAtCol("PROCENAT");
					// Only a positive percentage changes the price, with the same rounding rules
					// as above.
					if (dnevnaAkcijaProcenatArtikal > 0) {
						malcen = dnevnaAkcijaZaokruzivanjeArtikal.equals("###.#5") ? NumberUtil.round(((malcen - ((malcen * dnevnaAkcijaProcenatArtikal) / 100)) * 2), 1) / 2 : NumberUtil
								.round(malcen - ((malcen * dnevnaAkcijaProcenatArtikal) / 100), opcKasaFiskal ? 2 : 3);
					}
				}
			}
		}
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			configureTable1();
		}
		// true is returned whenever this point is reached, even if the tax, stock or partner reads
		// found no rows.
		spoljnaPronadjena = true;
		return spoljnaPronadjena;
	}

}
