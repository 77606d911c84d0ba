package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.EvidencijaEfaktPriloga;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.registri.PromIzlOpis1;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

import org.xml.sax.SAXException;

/**
 * Each action in printPressed is chosen by the button name (aName) or the report key (aReport).
 * Most branches end with return. IT -> IK, Export Trace, Opis and Rabat upis fall through to later
 * checks, which do not match them.
 */
public class PrometIzlaz extends PrometFrame {

	private int sifras = 0;
	private String vrprom = "";
	private String entitet = "";
	private int dok = 0;
	private Date dpo = null;
	private Date dpor = null;
	private String racun = "";
	private int sifrak = 0;
	private int poslovna = 0;
	private int rbr = 0;
	private int sifran = 0;
	private String bar = "";
	private double zalihe = 0;
	private double kol = 0;
	private int prs = 0;
	private int vozilo = 0;
	private int sklaid = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private int poslovnaid = 0;
	private int godina = 0;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtDok;
	private JTextField txtNI_Dok;
	private JTextField txtDpo;
	private JTextField txtRacun;
	private JTextField txtSifrakNatpis;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtIznosrab;
	private JTextField txtRbr;
	private JTextField txtSifranNatpis;
	private JTextField txtVarijante;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtAvRabat;
	private JTextField txtAkcRabat;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtZaplacanje;
	private JTextField txtBar;
	private JTextField txtRadiFokusa;
	private JTextField txtPakovanje;
	boolean stampano = false;
	boolean opcija_trigma = false;

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		// This is called first, so every check below works on the values it sets.
		saEkrana();
		// For IZ and PK documents dated in a blocked period, with document changes switched off,
		// only Opis, Rabat upis and the Rbr change are refused. All other actions still run.
		if ((vrprom.equalsIgnoreCase("IZ") || vrprom.equalsIgnoreCase("PK")) && Procedure.zabranaDatuma(dpo) && !Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA) && (aName.equalsIgnoreCase("Opis") || aName.equalsIgnoreCase("Rabat upis") || aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))) {
			SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
			SwingUtil.setFocusTo(txtDok, true);
		} else {
			if (aName.equalsIgnoreCase("IT -> IK") && vrprom.equalsIgnoreCase("IT")) {
				ArrayList<Object> params = new ArrayList<>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) {
					params.add(godina);
				}
				params.add("IK");
				params.add(dok);

				// An IK whose racun equals this IT's dok means the transfer was already booked, on
				// any warehouse of the company. In that case no second IK is made.
				String sql = "SELECT skla.SIFRA,promet.DOK FROM promet  left outer join skla on promet.sklaid=skla.id  WHERE skla.sifrap = ?  "
						+ (Opcije.viseGodina ? " and promet.godina=? " : "") + "  and vrprom = ? and racun = ?";
				CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);

				if (!kontrola.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađena int. kalkulacija na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}
				ArrayList<Object> paramsDok = new ArrayList<>();
				// The IK number is counted per warehouse unless opcija_trigma or Dodatak.pass() is
				// set. The SKLAID parameter is added under the same condition as " SKLAID=? AND "
				// in the where text, so the two must change together.
				if (!opcija_trigma && !Dodatak.pass()) {
					paramsDok.add(sklaid);
				}
				if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				paramsDok.add("IK");
				int dok_ik = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (!opcija_trigma && !Dodatak.pass() ? " SKLAID=? AND " : " ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM=? ", paramsDok, "DOK");
				// racun holds the target warehouse code. A non-numeric racun becomes 0. If no skla
				// row matches, the action ends without a message.
				int pom_skla = NumberUtil.strToIntDef(racun, 0);
				int pom_sklaid = 0;
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",pom_skla);
				CursorTableModel rs = readTab("skla"); 
				if (rs.isEmpty()) {
					return;
				}
				pom_sklaid = rs.getIntAtCol("ID");
				KnjizenjeInterneKalkulacije frame = new KnjizenjeInterneKalkulacije(application, pom_sklaid, sklaid, dok_ik, dok, dpo, "" + dok);
				application.showFrame(frame);
				onShow();
			}

			// This needs a loaded document, with sifra, number and year all non-zero. Otherwise it
			// falls through.
			if (aName.equalsIgnoreCase("Dodaj rač. za KO-KZ") && sklaid != 0 && dok != 0 && godina != 0) {
				application.showFrame(new PrometPredracunKO(application, sklaid, vrprom, dok, godina, komtid));
				return;
			}
			// Storno writes a copy of the document under the number -dok, in the same warehouse,
			// type and year, with PRSID 0. For example, document 57 gets storno 57 as -57. Because
			// of that key, a second storno of the same document is refused by the check below.
			if (aName.equalsIgnoreCase("Storno")) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite da stornirate dokument" + dok + "?");

				if (!potvrda) {
					return;
				}
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", -dok);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = findCol("promet", "ID");
				if (!rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji storno racuna " + dok + " pod brojem " + (-dok));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}

				ArrayList<Object> params = new ArrayList<>();
				params.add(prometid);
				// aa_iz and aa_izs are scratch tables, created from promet and promets with SELECT
				// *. They are dropped first so CREATE TABLE AS works even if an earlier run left
				// them behind.
				DataDoCode.izvrsiKod("drop table if exists aa_iz");
				DataDoCode.izvrsiKod("drop table if exists aa_izs");

				String sql = "CREATE  TABLE aa_iz AS (SELECT *  FROM promet where ID=? )";
				DataDoCode.izvrsiKod(sql, params);
				sql = "CREATE  TABLE aa_izs AS (SELECT *  FROM promets where PROMETID=? )";
				DataDoCode.izvrsiKod(sql, params);

				params = new ArrayList<>();
				params.add(new Date());
				params.add(new Date());

				// The copied header gets id 0, today's date in dpo and dpor, jcibroj STORNO and a
				// blank salesinvoiceid. The insert relies on aa_iz having promet's exact column
				// order.
				DataDoCode.izvrsiKod("update aa_iz set dok=-dok,id=0,salesinvoiceid=' ',jcibroj='STORNO',dpo=?,dpor=? ", params);
				DataDoCode.izvrsiKod("insert into promet select * from aa_iz");

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", -dok);
				dodajUslov("PRSID", 0);
				// The new header is found again by its key to get the ID its items must point to.
				// If it is missing, the items are not written.
				rs = findCol("promet", "ID");
				if (rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška pri storniranju računa " + (dok));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}
				int prometidstorno = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

				params = new ArrayList<>();
				params.add(prometidstorno);
				params.add(new Date());
				// Every quantity and amount on the items is negated, so the storno cancels the
				// original line by line. For example, kol 5 becomes -5. datum_u is set to now.
				DataDoCode.izvrsiKod("update aa_izs set prometid=?,datum_u=?," + "kol=-kol,iznfakt=-iznfakt,iznd=-iznd,iznrazd=-iznrazd,iznmald=-iznmald,izpdv=-izpdv,iznosrab=-iznosrab,iznosavr=-iznosavr,iznosakc=-iznosakc,iznosred=-iznosred ", params);
				DataDoCode.izvrsiKod("insert into promets select * from aa_izs");

				params = new ArrayList<>();
				params.add(prometid);
				// The original is marked STORNO only after both the header and the items of the
				// storno exist.
				DataDoCode.izvrsiKod("update PROMET set JCIBROJ='STORNO' WHERE ID=? ", params);

				SwingUtil.prikaziInformaciju(this, "Završeno storniranje!");

				// This is an optional second step. Declining it still leaves the storno in place.
				potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li  želite da kopirate dokument" + dok + " a novi?");

				if (!potvrda) {
					SwingUtil.setFocusTo(txtDok, true);
					return;
				}

				ArrayList<Object> paramsDok = new ArrayList<>();
				paramsDok.add(sklaid);
				if (Opcije.viseGodina) {
					paramsDok.add(godina);
				}
				paramsDok.add(vrprom);
				// A result of 0 ends the action here, with the storno already done and nothing
				// copied.
				int dok_novi = PrviSlobodanBrojListener.pronadji(dok, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
				if (dok_novi == 0) {
					SwingUtil.setFocusTo(txtDok, true);
					return;
				}
				params = new ArrayList<>();
				params.add(prometid);
				DataDoCode.izvrsiKod("drop table if exists aa_iz");
				DataDoCode.izvrsiKod("drop table if exists aa_izs");

				sql = "CREATE  TABLE aa_iz AS (SELECT *  FROM promet where ID=? )";
				DataDoCode.izvrsiKod(sql, params);
				sql = "CREATE  TABLE aa_izs AS (SELECT *  FROM promets where PROMETID=? )";
				DataDoCode.izvrsiKod(sql, params);

				params = new ArrayList<>();
				params.add(dok_novi);
				params.add(new Date());
				params.add(new Date());

				// The new copy keeps positive amounts. It clears zbirni and takes today's dates,
				// and its items only get the new prometid and datum_u.
				DataDoCode.izvrsiKod("update aa_iz set dok=?,id=0,salesinvoiceid=' ',zbirni=0,dpo=?,dpor=? ", params);
				DataDoCode.izvrsiKod("insert into promet select * from aa_iz");

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok_novi);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				if (rs.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška pri upisu novog računa " + (dok_novi));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}
				int prometidnovi = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

				params = new ArrayList<>();
				params.add(prometidnovi);
				params.add(new Date());
				DataDoCode.izvrsiKod("update aa_izs set prometid=?,datum_u=? ", params);
				DataDoCode.izvrsiKod("insert into promets select * from aa_izs");

				SwingUtil.prikaziInformaciju(this, "Završeno kreiranje novog dokumenta " + dok_novi + "!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
			if (aName.equalsIgnoreCase("Lager -> IZ") && vrprom.equalsIgnoreCase("IZ")) {
				ArrayList<Object> params = new ArrayList<>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) {
					params.add(godina);
				}
				params.add("IZ");
				params.add(dok);

				String sql = "SELECT skla.SIFRA,promet.DOK FROM promet  left outer join skla on promet.sklaid=skla.id  WHERE skla.sifrap = ?  "
						+ (Opcije.viseGodina ? " and promet.godina=? " : "") + "  and vrprom = ? and dok = ?";
				CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);

				if (!kontrola.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađen racun na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
					SwingUtil.setFocusTo(txtRacun, true);
					return;
				}

				ArrayList<Object> paramsL = new ArrayList<>();
				paramsL.add(sklaid);
				if (Opcije.viseGodina) {
					paramsL.add(godina);
				}
				// Available stock is KOLUL - KOLIZ - KOLREZ, and only positive rows are taken, in
				// FAB_BROJ order. For example, 10 in, 3 out and 2 reserved gives 5.
				String sqlLager = "SELECT L.NOMENID,N.SIFRA,(L.KOLUL-L.KOLIZ-L.KOLREZ)KOL  from lager L  left outer join nomen N on L.NOMENID=N.ID  WHERE L.SKLAID=? AND L.GODINA=? AND L.KOLUL>L.KOLIZ+L.KOLREZ ORDER BY N.FAB_BROJ ";
				CursorTableModel rsLager = DataCollector.vratiKursorZa(sqlLager, paramsL);
				if (rsLager.isEmpty()) {
					return;
				}
				// Each stock row is entered as if typed: rbr runs 1..n and the listeners fire
				// before each field's text is set. sifran is cleared so no item from the previous
				// row remains.
				for (int i = 0; i < rsLager.getRowCount(); i++) {
					rbr = i + 1;
					txtRbr.setText("" + rbr);
					ProveraUnosaListener.odreagujZa(txtBar);
					CitanjaPoRbrListener.odreagujZa(txtBar);
					bar = rsLager.getStringAtCol(i, "SIFRA");
					sifran = 0;
					txtBar.setText(bar);
					CitanjaPoTab2Listener.odreagujZa(txtVarijante);
					ProveraUnosaListener.odreagujZa(txtVarijante);
					ProveraUnosaListener.odreagujZa(txtKol);
					kol = rsLager.getDoubleAtCol(i, "KOL");
					txtKol.setText("" + kol);

					if (kol > 0) {
						ProveraUnosaListener.odreagujZa(txtMalcen);
						ProveraUnosaListener.odreagujZa(txtAkcRabat);
						ProveraUnosaListener.odreagujZa(txtRabvel);
						ProveraUnosaListener.odreagujZa(txtIznosrab);
						ProveraUnosaListener.odreagujZa(txtProdcena);
						ProveraUnosaListener.odreagujZa(txtRadiFokusa);

						upis();
						onShow();
					}
				}
				SwingUtil.setFocusTo(txtRbr, false);
				posleUspeleAkcije();
				return;
			}

			// This runs only under the Dodatak check and for company 1. Only IZ and IT documents
			// are written.
			if (Dodatak.piramida() && aName.equalsIgnoreCase("Export Trace") && Procedure.sifra_preduzeca == 1) {

				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add(godina);
				params.add(vrprom);
				params.add(dok);
				params.add(prsid);

				String sql = "SELECT promets.rbr,nomen.sifra sifran,promets.kol,(promets.iznmald-promets.iznosrab)iznos  from promet  left outer join promets on promet.id=promets.prometid  left outer join nomen on promets.nomenid=nomen.id  WHERE promet.sklaid=? and promet.godina=? and promet.vrprom=? and promet.dok=? and promet.prsid=? order by 1 ";
				CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);

				// The Id is godina, then "0" and sifras, then dok. This branch only takes
				// single-digit warehouses, so the warehouse part is always two digits: with sifras
				// 3 and dok 45 the Id ends in 0345.
				if (!c_racun.isEmpty() && vrprom.equalsIgnoreCase("IZ") && (sifras == 1 || sifras == 6 || sifras == 3 || sifras == 4)) {
					String idw = "" + godina + "0" + sifras + dok;
					dodajUslov("Id", idw);
					// If a row with this Id already exists on the MSSQL side, nothing is written,
					// so each document is exported once. Inside the block resultMSSQL is always
					// false.
					boolean resultMSSQL = !readTab("ErpExpRacun", "MSSQL").isEmpty();

					if (!resultMSSQL) {
						dodajUslov("Id", idw);
						dodajUpis("Godina", godina);
						dodajUpis("Skladiste", sifras);
						dodajUpis("Broj", dok);
						dodajUpis("Datum", dpor);
						dodajUpis("Komitent", sifrak);
						dodajUpis("Poslovna", poslovna);
						dodajUpis("Vozilo", vozilo);
						dodajUpis("ChangeType", "I");
						insertTab("ErpExpRacun", resultMSSQL, "MSSQL");
						for (int i = 0; i < c_racun.getRowCount(); i++) {
							dodajUslov("Id", idw);
							dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
							dodajUpis("Artikal", c_racun.getIntAtCol(i, "sifran"));
							dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
							dodajUpis("Iznos", c_racun.getDoubleAtCol(i, "iznos"));
							dodajUpis("ChangeType", "I");
							insertTab("ErpExpRacunStavka", resultMSSQL, "MSSQL");
						}
					}
				}
				if (!c_racun.isEmpty() && vrprom.equalsIgnoreCase("IT")) {
					// Here sifras is padded to two digits: 7 gives "07" and 12 gives "12".
					// Warehouse 16 is exported as 50, both in the Id and in Skladiste.
					String idw = "" + godina + TextUtil.padLeft("" + sifras, 2, "0") + dok;
					if (sifras == 16) {
						idw = "" + godina + TextUtil.padLeft("50", 2, "0") + dok;
					}
					dodajUslov("Id", idw);
					boolean resultMSSQL = !readTab("ErpExpInterniIzlaz", "MSSQL").isEmpty();

					if (!resultMSSQL) {
						dodajUslov("Id", idw);
						dodajUpis("Godina", godina);
						dodajUpis("Skladiste", (sifras == 16 ? 50 : sifras));
						dodajUpis("Broj", dok);
						dodajUpis("Datum", dpor);
						dodajUpis("Komitent", sifrak);
						dodajUpis("Poslovna", poslovna);
						dodajUpis("Vozilo", vozilo);
						dodajUpis("ChangeType", "I");
						insertTab("ErpExpInterniIzlaz", resultMSSQL, "MSSQL");
						for (int i = 0; i < c_racun.getRowCount(); i++) {
							dodajUslov("Id", idw);
							dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
							dodajUpis("Artikal", c_racun.getIntAtCol(i, "sifran"));
							dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
							dodajUpis("Iznos", c_racun.getDoubleAtCol(i, "iznos"));
							dodajUpis("ChangeType", "I");
							insertTab("ErpExpInterniIzlazStavka", resultMSSQL, "MSSQL");
						}
					}
				}
				SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
				SwingUtil.setFocusTo(txtDok, true);
			}
			// Attachments open only when the promet header exists. This branch is chosen by
			// aReport, not aName.
			if (aReport.equalsIgnoreCase("DodajPrilog")) {
				if (Opcije.viseGodina) {
					dodajUslov("GODINA", godina);
				}
				dodajUslov("SKLAID", sklaid);
				dodajUslov("VRPROM", vrprom);
				dodajUslov("DOK", dok);
				CursorTableModel ctmPromet = readTab("promet");
				if (!ctmPromet.isEmpty()) {
					EvidencijaEfaktPriloga form = new EvidencijaEfaktPriloga(application, godina, sklaid, vrprom, dok, "promet");
					application.showFrame(form);
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Učitajte fakturu!");
				}
			} else if (!aName.equalsIgnoreCase("Export") && !aName.equalsIgnoreCase("Zab. prenos MP")) {
				if (aName.equalsIgnoreCase("Istorija")) {
					if (sifran != 0 && sifrak != 0) {
						application.showFrame(new IzlazIstorija(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
					} else {
						if (sifrak == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
						}
						if (sifran == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
						}
					}
					return;
				}

				if (aName.equalsIgnoreCase("Analitika komitenta")) {
					application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(application, godina, sifrak));
					return;
				}

				if (slogPronadjen && aName.equalsIgnoreCase("Pregled kalkulacija")) {
					application.showFrame(new IzvjestajListaPrethodnihKalkulacija(application, tblSpisak, "promet"));
					return;
				}
				if (aName.equalsIgnoreCase("Kartica")) {
					if (sifran != 0) {
						if (Dodatak.falcon()) {
							application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(application, sifras, godina, sifran, sifran));
						} else {
							application.showFrame(new IzvjestajPrometKarticaArtikla(application, sifras, godina, sifran, sifran));
						}
					} else {
						SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
					}
					return;
				} else if (aName.equalsIgnoreCase("Zalihe")) {
					application.showFrame(new IzvjestajZalihePoSkladistima(application, godina, sifran, sifran));
					return;
				} else if (aName.equalsIgnoreCase("Artikal za kupca")) {
					if (sifran != 0 && sifrak != 0) {
						application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, sifran, vrprom));
					} else {
						if (sifrak == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
						}
						if (sifran == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
						}
					}
					return;
				} else if (aName.equalsIgnoreCase("Promet kupca")) {
					application.showFrame(new IzvjestajPrometPoKomitIArtiklima(application, sifras, godina, sifrak, 0, vrprom));
					return;
				} else if (aName.equalsIgnoreCase("Dis")) {
					// This only runs when the file exists and is non-empty. A SAX error shows a
					// notice but goes on, and then zero items stops the action.
					File fileIzvod = new File("c:/DIS/DIS.xml");
					Vector<String> kolonez = new Vector<>();
					kolonez.add("brPor");
					kolonez.add("datPor");
					kolonez.add("glnBrojIstMesta");
					CursorTableModel ctm_zaglavljeDis = new CursorTableModel(kolonez);

					Vector<String> kolones = new Vector<>();
					kolones.add("RBr");
					kolones.add("sifArtDob");
					kolones.add("barkod");
					kolones.add("nazArt");
					kolones.add("SifJMDD");
					kolones.add("kol");
					CursorTableModel ctm_stavkeDis = new CursorTableModel(kolones);

					if (fileIzvod.exists() && fileIzvod.length() > 0) {
						try {
							SystemOut.println("imal sta");
							new SaxRead(fileIzvod, ctm_zaglavljeDis, "zaglavlje");
							new SaxRead(fileIzvod, ctm_stavkeDis, "Stavka");
						} catch (SAXException e) {
							SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
							e.printStackTrace();
						}
						if (ctm_stavkeDis.getRowCount() == 0) {
							SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
							return;
						}
						racun = ctm_zaglavljeDis.getStringAtCol("brPor");
						// The business unit is found by this komitent plus the file's GLN in
						// IDENTBROJ. When none is found, poslovna and poslovnaid become 0 and the
						// unit fields are emptied.
						String pos_identbroj = ctm_zaglavljeDis.getStringAtCol("glnBrojIstMesta");
						dodajUslov("KOMTID", komtid);
						dodajUslov("IDENTBROJ", pos_identbroj);
						CursorTableModel rs1 = readTab("poslovna");
						poslovnaid = (!rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0);
						poslovna = (!rs1.isEmpty() ? rs1.getIntAtCol("SIFRA") : 0);
						txtPoslovnaNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "");
						txtPoslovna.setText(!rs1.isEmpty() ? rs1.getStringAtCol("SIFRA") : "");

						txtRacun.setText(racun);
						for (int i = 0; i < ctm_stavkeDis.getRowCount(); i++) {
							// The row number comes from the file's RBr and is not renumbered.
							rbr = ctm_stavkeDis.getIntAtCol(i, "RBr");
							SystemOut.println("DIS " + rbr + " " + ctm_stavkeDis.getStringAtCol(i, "sifArtDob"));
							txtRbr.setText("" + rbr);
							ProveraUnosaListener.odreagujZa(txtBar);
							CitanjaPoRbrListener.odreagujZa(txtBar);
							bar = ctm_stavkeDis.getStringAtCol(i, "barkod");
							sifran = 0;
							txtBar.setText(bar);
							CitanjaPoTab2Listener.odreagujZa(txtPakovanje);
							ProveraUnosaListener.odreagujZa(txtPakovanje);
							ProveraUnosaListener.odreagujZa(txtKol);
							kol = ctm_stavkeDis.getDoubleAtCol(i, "kol");
							// The quantity from the file is capped at zalihe as left by the
							// listeners. For example, 12 ordered with 8 in stock gives 8, and 0 in
							// stock skips the row.
							if (kol > zalihe) {
								kol = zalihe;
							}
							txtKol.setText("" + kol);

							if (kol > 0) {
								ProveraUnosaListener.odreagujZa(txtMalcen);
								ProveraUnosaListener.odreagujZa(txtRabvel);
								ProveraUnosaListener.odreagujZa(txtAkcRabat);
								ProveraUnosaListener.odreagujZa(txtAvRabat);
								ProveraUnosaListener.odreagujZa(txtIznosrab);
								ProveraUnosaListener.odreagujZa(txtProdcena);
								ProveraUnosaListener.odreagujZa(txtRadiFokusa);
								upis();
								onShow();
							}
						}
						SwingUtil.setFocusTo(txtRbr, false);
						posleUspeleAkcije();
					}
				}
				if (aName.equalsIgnoreCase("Pregled dugovanja")) {
					application.showFrame(new IzlazDospelo(application, sklaid, sifras, txtSifrasNatpis.getText().trim(), txtSifrasVrsta.getText().trim(), komtid, sifrak, txtSifrakNatpis.getText().trim(), godina, dpo));
					return;
				}

				if (aName.equalsIgnoreCase("NBS")) {
					if (komtid == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
						return;
					}
					dodajUslov("ID", komtid);
					CursorTableModel rsKomt = readTab("komt");
					String identbroj = (!rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "");
					String entitet = (!rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "");

					// The browser opens only for an SRB komitent with a non-empty IDENTBROJ,
					// URL-encoded as UTF-8. Otherwise the action ends silently.
					if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")) {
						try {
							Desktop.getDesktop().browse(new URI("http://registar.example/nbs/?pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
						} catch (IOException e) {
							e.printStackTrace();
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
						return;
					}
				}	
				// A document already marked STAMPANO needs a confirmation. Declining it clears the
				// loaded record and resets the payment field to 0.0.
				if (aReport.equalsIgnoreCase("fiskalni")) {

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) {
						dodajUslov("GODINA", godina);
					}
					dodajUslov("VRPROM", vrprom);
					dodajUslov("PRSID", prsid);
					dodajUslov("DOK", dok);

					CursorTableModel rs = findCol("promet", "STAMPANO");
					stampano = (!rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false);
					if (stampano) {
						boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ OŠTAMPAN, da li ste sigurni da želite ponovo da ga štampate?");
						if (!potvrda) {
							slogPronadjen = false;
							onShow();
							podesiSaldo();
							txtZaplacanje.setText("0.0");
							SwingUtil.setFocusTo(txtDok, true);
							return;
						}
					}

					stampaPos(true);
					return;
				}

				// Renumbers the items 1..n in their current RBR order, each update aimed at the
				// old RBR. With RBR 2, 5, 9 the result is 1, 2, 3. Going in ascending order keeps
				// each new number at or below its old one, so with distinct RBRs no row still
				// waiting for its turn already holds the target number.
				if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false))) {

					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");

					if (!potvrda) {
						SwingUtil.setFocusTo(txtRbr, true);
						return;

					}
					ArrayList<Object> params = new ArrayList<>();
					params.add(prometid);
					String sql = "select RBR from promets where PROMETID=? order by RBR ";
					CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
					for (int i = 0; i < rs.getRowCount(); i++) {
						ArrayList<Object> paramsUpdate = new ArrayList<>();
						paramsUpdate.add(prometid);
						paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
						IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
					}

					// For PU, the PI document with the same warehouse, number and PRSID is
					// renumbered as well.
					if (vrprom.equalsIgnoreCase("PU")) {
						dodajUslov("SKLAID", sklaid);
						if (Opcije.viseGodina) {
							dodajUslov("GODINA", godina);
						}
						dodajUslov("VRPROM", "PI");
						dodajUslov("DOK", dok);
						dodajUslov("PRSID", prsid);
						rs = findCol("promet", "ID");
						boolean result = !rs.isEmpty();
						int prometid1 = (result ? rs.getIntAtCol("ID") : 0);
						dodajUslov("PROMETID", prometid1);
						rs = readTab("promets");
						for (int i = 1; i < rs.getRowCount(); i++) {
							ArrayList<Object> paramsUpdate = new ArrayList<>();
							paramsUpdate.add(prometid1);
							paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
							IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?", paramsUpdate);
						}
					}
					onShow();
					podesiSaldo();
				}
				if (aName.equalsIgnoreCase("Opis")) {
					if (Dodatak.piramida()) {
						PromIzlOpis1 form = new PromIzlOpis1(application, prometid);
						application.showFrame(form);
					} else {
						PromIzlOpis form = new PromIzlOpis(application, prometid);
						application.showFrame(form);
					}
				}
				if (aName.equalsIgnoreCase("Rabat upis")) {
					Rabat_upis form = new Rabat_upis(application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid, txtRbr, txtDpo);
					application.showFrame(form);
				}
			} else {
				// Export sets the RAZMENA flag on the header, to 'N' or 'P' depending on
				// Dodatak.hermes(). If the flag is already set, a confirmation is needed before it
				// is set again.
				ArrayList<Object> params = new ArrayList<>();
				params.add(sklaid);
				params.add(vrprom);
				params.add(dok);
				params.add(prsid);

				// GR documents cannot be exported under this Dodatak check.
				if(Dodatak.milojevic() && vrprom.equalsIgnoreCase("GR")){
					 SwingUtil.prikaziNeispravanUnos(this, "GR nije moguće exportovati!");
					 return;
				}
				CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

				if (!rs_provjera.getStringAtCol("RAZMENA").equals("") && !SwingUtil.izmjenaPotvrdjenaNe(this, (Dodatak.hermes() ? "Želite zabraniti prenos u MP!" : "Želite ponovo exportovati dokument?"))) {
					if (Dodatak.hermes()) {
						DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = ' ' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
					}
					return;
				}
				boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = " + (Dodatak.hermes() ? "'N'" : "'P'")
						+ " WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

				if (result) {
					SwingUtil.prikaziInformaciju(this, (Dodatak.hermes() ? "Zabranjen prenos u MP!" : "Završen export podataka!"));
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
				}
			}
		}
	}
}
