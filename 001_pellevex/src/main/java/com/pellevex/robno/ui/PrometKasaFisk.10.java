package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Cash-register document entry: reads and writes a promet header and its item rows, and optionally
 * updates the customer balance, the fiscal display and the packaging ledger.
 */
public class PrometKasaFisk extends BaznaKasa {

	private int sifraSaradnika=0;
	private double rabvel=0.0, iznosrab=0.0, ukupno=0.0, popust=0.0;
	private String preporucena="";
	private double pdv=0.0, izpdv=0.0, kompak=0.0;
	private String proizvod="";
	private double bod=0.0;
	private int vozilo=0;
	protected int idSkladista=0;
	private int idVeznogSkladista=0, prsid=0, prometid=0, komtid=0, idSaradnika=0;
	private String nacinPlacanja="";
	private int putnik=0;
	private String tipvozila="", regbroj="";
	protected int nomenid;
	private int porezid;
	private double nabcen=0.0, nabiznos=0.0, razcen=0.0, iznrazd=0.0;
	private String serija="";
	private boolean opcijaFiskalnaKasaGaleb=false;
	String putanjaZaFiskalniStampac="";
	private boolean opcijaKrusikKasa;
	private double nomencen=0.0;
	private int sto=0, sifraKupac=0;
	private double saldoKupac=0.0, noviSaldoKupac=0.0;
	private int kupacId=0, stari_kupac=0;
	private double trenutniSaldoKupac=0.0;
	private String barKupac="";
	private boolean opcijaKasaKupac=false;
	private double opcijaKasaKupacKredit=0.0;
	private boolean opcijaKasaKupacObracun=false, opcijaLalaILaco=false, opcijaMultilevel=false, artikalStampan=false;
	private Date DatumPovratPdv;
	private JTextField txtVrstaSkladista, txtBrojRacuna, txtRedniBroj;
	protected JTextField txtBar, txtSifranNatpis, txtKolicina;
	private JTextField txtKusur;
	private boolean opcijaFiskalnaKasa=false;
	private double ukalkmarza=0.0;
	private String kartica="";
	private boolean opcijaKasaNivelacija;
	private boolean ambalaza;
	private int poslovna;
	private int poslovnaID;
	private boolean opcAkcRabat=false, opcijaProsjecnaNabavna5Decimala=false, sklaProsNabCena=false;

	/**
	 * Loads the header for the entered document number, with PRSID 0. It refuses printed documents
	 * unless the user has authorization 4 and confirms, and refuses documents from another shift
	 * or date.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("SKLAID", idSkladista);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRPROM", izlaz_kasa);
		dodajUslov("DOK", brojDokumenta);
		dodajUslov("PRSID", 0);
		CursorTableModel rezultatUpita = readTab(TABELA_PROMET);
		boolean stampano_dok = !rezultatUpita.isEmpty() ? rezultatUpita.getBoolEunAtCol("STAMPANO").booleanValue() : false;
		if (stampano_dok) {
			// already printed documents may only be reopened with the highest authorization
			if (Procedure.ovlascenje != 4 && Procedure.kor_ovlascenje1 != 4) {
				SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + brojDokumenta
						+ "\" je ve\u0107 od\u0161tampan, pa nije mogu\u0107e ni mijenjati taj dokument kroz kasu!");
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				return false;
			}
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + brojDokumenta
					+ "\" je ve\u0107 od\u0161tampan, da li ste sigurni da \u017eelite ponovo da ga otvorite?");
			if (!potvrda) {
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				return false;
			}
		}
		slogPronadjen = !rezultatUpita.isEmpty();
		// Only a found record is checked; a new number passes and gets a fresh header in upis.
		if (slogPronadjen && (rezultatUpita.getDateAtCol("DPOR") == null || smena != rezultatUpita.getIntAtCol("SMJENA")
				|| datum.compareTo(rezultatUpita.getDateAtCol("DPOR")) != 0)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Dokument sa unesenim brojem ra\u010duna nije kreiran u vasoj smjeni, pa nije mogu\u0107e ni menjati taj dokument kroz kasu! \nOtvorite tra\u017eeni dokument u prometu ili pravoj smjeni!");
			SwingUtil.setFocusTo(txtBrojRacuna, true);
			return false;
		}
		onShow();
		podesiSaldo();
		prometid = slogPronadjen ? rezultatUpita.getIntAtCol("ID") : 0;
		kartica = slogPronadjen ? rezultatUpita.getStringAtCol("KARTICA") : "";
		kasa_sat = slogPronadjen ? rezultatUpita.getIntAtCol("KASA_SAT") : 0;
		kasa_min = slogPronadjen ? rezultatUpita.getIntAtCol("KASA_MIN") : 0;
		// When no record is found, the multilevel option keeps the current valuta instead of
		// clearing it.
		valuta = slogPronadjen ? rezultatUpita.getDateAtCol("VALUTA") : opcijaMultilevel ? valuta : null;
		komtid = slogPronadjen ? rezultatUpita.getIntAtCol("KOMTID") : 0;
		if (opcijaLalaILaco) {
			poslovnaID = slogPronadjen ? rezultatUpita.getIntAtCol("POSLOVNAID") : 0;
		}
		brpdv_p = slogPronadjen ? rezultatUpita.getIntAtCol("BRPDV_P") : 0;
		DatumPovratPdv = slogPronadjen ? rezultatUpita.getDateAtCol("DATUM_POVRAT_PDV") : null;
		if (opcijaMultilevel) {
			idSaradnika = slogPronadjen ? rezultatUpita.getIntAtCol("SARADNIKID") : 0;
			vozilo = slogPronadjen ? rezultatUpita.getIntAtCol("VOZILO") : 0;
			// The multilevel payment method is stored in the same KARTICA column that also fills
			// kartica above.
			nacinPlacanja = slogPronadjen ? rezultatUpita.getStringAtCol("KARTICA") : "";
			preporucena = slogPronadjen ? rezultatUpita.getStringAtCol("PREPORUCENA") : "N";
			popust = slogPronadjen ? rezultatUpita.getDoubleAtCol("POPUST") : 0.0;
		}
		if (Opcije.kasa_sto) {
			sto = slogPronadjen ? rezultatUpita.getIntAtCol("STO") : 0;
		}
		if (opcijaKrusikKasa) {
			putnik = slogPronadjen ? rezultatUpita.getIntAtCol("PUTNIK") : 0;
			tipvozila = slogPronadjen ? rezultatUpita.getStringAtCol("TIPVOZILA") : "";
			regbroj = slogPronadjen ? rezultatUpita.getStringAtCol("REGBROJ") : "";
		}
		// A document already linked to a customer balance is refused, so the balance is not
		// counted twice.
		if (opcijaKasaKupac && prometid != 0) {
			if (Opcija.vrednostDouble(Opcija.TABELE_KASA_UMESTO_PROMET) == 1.0) {
				dodajUslov("SKLAID", idSkladista);
			}
			dodajUslov("PROMETID", prometid);
			CursorTableModel rsk = findCol("kupacpromet", "KUPACID");
			kupacId = !rsk.isEmpty() ? rsk.getIntAtCol("KUPACID") : 0;
			dodajUslov("ID", kupacId);
			rsk = readTab("kupac");
			sifraKupac = !rsk.isEmpty() ? rsk.getIntAtCol("SIFRA") : 0;
			barKupac = !rsk.isEmpty() ? rsk.getStringAtCol("BARKOD") : "";
			stari_kupac = sifraKupac;
			if (kupacId != 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Dokument \"" + brojDokumenta
						+ "\" je ve\u0107 u\u0161ao u saldo za kupca '" + barKupac
						+ "', \npa nije mogu\u0107e ni mijenjati taj dokument kroz kasu!");
				SwingUtil.setFocusTo(txtBrojRacuna, true);
				return false;
			}
		}
		// Reset so a code from the previous document does not remain when this one has no
		// komitent.
		sifrak = 0;
		if (komtid != 0) {
			dodajUslov("ID", komtid);
			CursorTableModel upitZaSifruKomitenta = findCol("komt", "SIFRA");
			sifrak = !upitZaSifruKomitenta.isEmpty() ? upitZaSifruKomitenta.getIntAtCol("SIFRA") : 0;
		}
		if (opcijaLalaILaco) {
			dodajUslov("ID", poslovnaID);
			CursorTableModel rs = readTab("poslovna");
			poslovna = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		}
		if (opcijaMultilevel) {
			dodajUslov("ID", idSaradnika);
			CursorTableModel upitZaSifruSaradnika = findCol("saradnici", "SIFRA");
			sifraSaradnika = !upitZaSifruSaradnika.isEmpty() ? upitZaSifruSaradnika.getIntAtCol("SIFRA") : 0;
		}
		return slogPronadjen;
	}

	/**
	 * Writes one item, and the header first if the document is new. Returns false on the demo
	 * limit, with no article chosen, or when the header cannot be inserted or found again.
	 */
	public boolean upis() {

		if (proveriDemo()) return false;
		// Quantity text longer than 6 characters is treated as a scanned code, not a quantity.
		// Below, the text is moved into txtBar.
		if (txtKolicina.getText().trim().length()>6) {
			kolicina = 1;
		}
		if (nomenid==0) {SwingUtil.setFocusTo(txtBar, true);return false;}

		txtKusur.setText("");	
		iznosrab=NumberUtil.round(iznosrab, 2);
		ukupno = NumberUtil.round(kolicina*malcen, 2);
		// For M/Q storages the discount is adjusted so that the net unit price has 2 decimals.
		// Example: qty 3, total 9.99, discount 1.00 gives unit 3.00, so the discount becomes 9.99
		// - 9.00 = 0.99. The small epsilon makes a binary value just under a .005 boundary round
		// up.
		if (iznosrab != 0.0 && ("M".equals(txtVrstaSkladista.getText()) || "Q".equals(txtVrstaSkladista.getText()))) {
			double temp=NumberUtil.round((ukupno-iznosrab)/kolicina, 2);
			iznosrab=ukupno-NumberUtil.round((kolicina*temp)+0.00000001, 2);
		}
		// M/Q prices include VAT, so it is extracted: 120 * 20 / 120 = 20. Other storages add VAT
		// on the net amount: 100 * 20 / 100 = 20. With rabat_cena, VAT comes from the total before
		// the discount.
		if (Procedure.pred_pdv) {
			if (!"M".equals(txtVrstaSkladista.getText()) && !"Q".equals(txtVrstaSkladista.getText())) {
				izpdv=NumberUtil.round((ukupno-iznosrab)*pdv/100, 4);
			} else {
				if (Opcije.rabat_cena) {
					izpdv=NumberUtil.round(ukupno*pdv/(pdv+100), 4);
				} else {
					izpdv=NumberUtil.round((ukupno-iznosrab)*pdv/(pdv+100), 4);
				}
			}
		} else {
			izpdv=0;
			pdv=0;
		}
		// A zero purchase price defaults to the sale price, net of VAT for M/Q, so the margin is
		// 0. Example: total 120, VAT 20, qty 2 gives nabcen 50. Prices are rounded to 5 decimals
		// only when both options are on, otherwise 3. The malcen check avoids dividing by a zero
		// total.
		if (!"M".equals(txtVrstaSkladista.getText()) && !"Q".equals(txtVrstaSkladista.getText())) {
			if (nabcen == 0.0) {
				nabcen=NumberUtil.round((ukupno)/kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena? 5 : 3);
			}
			nabiznos=NumberUtil.round(nabcen*kolicina, 2);
			iznrazd=malcen!=0.0 ? NumberUtil.round(ukupno-nabiznos, 2) : 0.0;
			razcen=malcen!=0.0 ? NumberUtil.round((iznrazd*100)/ukupno, 2) : 0.0;
		} else {
			if (nabcen == 0.0) {
				nabcen=NumberUtil.round((ukupno-izpdv)/kolicina, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena? 5 : 3);
			}
			nabiznos=NumberUtil.round(nabcen*kolicina, 2);
			iznrazd=malcen!=0.0 ? NumberUtil.round(ukupno-nabiznos-izpdv, 2) : 0.0;
			razcen=malcen!=0.0 ? NumberUtil.round((iznrazd*100)/ukupno, 2) : 0.0;
		}
		// The header is inserted once per document. Its ID is then read back by the same key,
		// because items and customer rows link to it through PROMETID.
		if (!slogPronadjen && prometid==0 ) {
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK",brojDokumenta);
			dodajUslov("PRSID", prsid);

			dodajUpis("DPO",  (datum==null) ? Util.strToDate("01.01.0001"):datum);
			dodajUpis("DPOR", datum);
			if (Opcije.kasa_sto) {
				dodajUpis("STO", sto);
			}
			if (opcijaKrusikKasa) {
				dodajUpis("PUTNIK", putnik);
				dodajUpis("TIPVOZILA", tipvozila);
				dodajUpis("REGBROJ", regbroj);
			}
			dodajUpis("VALUTA",  (valuta==null) ? Util.strToDate("01.01.0001"):valuta);
			dodajUpis("KOMTID", komtid);
			if (opcijaLalaILaco) {
				dodajUpis("POSLOVNAID", poslovnaID); 
			}
			if (opcijaMultilevel) {
				dodajUpis("SARADNIKID", idSaradnika);
				dodajUpis("VOZILO", vozilo);
				dodajUpis("KARTICA", nacinPlacanja);
				dodajUpis("PREPORUCENA", preporucena);
				dodajUpis("POPUST", popust);
			}
			if (Opcija.ukljuceno(Opcija.VERESIJA)) {
				dodajUpis("KARTICA",kartica);
			}
			dodajUpis("KASA_SAT", kasa_sat);
			dodajUpis("KASA_MIN", kasa_min);
			dodajUpis("SMJENA", smena);
			dodajUpis("G_R", gotovinaIliRacun);
			boolean result =  insertTab(TABELA_PROMET);
			if (!result) return false;
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina){
				dodajUslov("GODINA", godina);
			}
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK",brojDokumenta);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs = findCol(TABELA_PROMET, "ID");
			result = !rs.isEmpty();
			if (!result) return false;
			slogPronadjen = rs.isEmpty()? false : true;
			prometid = result ? rs.getIntAtCol("ID"):0;
		}
		boolean result = false;
		// A row number already in column 0 of the grid means the item exists and nothing is
		// written. Column 0 must hold Integer values.
		for (int i = 0; i < modelMreze.getRowCount(); i++) {
			if (redniBroj == ((Integer) modelMreze.getValueAt(i, 0)).intValue()) result =  true;
		}
		boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("win") >= 0;	
		if (!result ) {
			dodajUslov("PROMETID", prometid); 
			dodajUslov("RBR", redniBroj);
			dodajUpis("SERIJA", serija);
			dodajUpis("NOMENID", nomenid);
			if (opcijaLalaILaco) {
				dodajUpis("AMBALAZA", ambalaza?"D":"N");
			}
			dodajUpis("KOL", kolicina);
			if (opcijaMultilevel) {
				dodajUpis("BOD", bod);
			}
			dodajUpisZaVelicine();
			dodajUpis("VELCEN", velcen);
			dodajUpis("MALCEN", malcen);
			dodajUpis("NOMENCEN", nomencen);
			dodajUpis("PDV", pdv);
			dodajUpis("IZPDV", izpdv);
			dodajUpis("RABVEL", rabvel);
			if (opcAkcRabat) {
				dodajUpis("REDRABAT", rabvel);
			}
			dodajUpis("IZNOSRAB", iznosrab);
			dodajUpis("IZNMALD", ukupno);
			dodajUpis("RAZCEN", razcen);
			dodajUpis("IZNRAZD", iznrazd);
			dodajUpis("IZND", nabiznos);
			dodajUpis("NABCEN", nabcen);
			dodajUpis("UKALKMARZA", ukalkmarza);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			dodajUpis("POREZID", porezid);
			// From here, result is the return value; the customer balance update below overwrites
			// it.
			result = insertTab(TABELA_STAVKA_PROMETA, false);
			
			if (opcijaKasaKupac) {
				// The balance grows by the discounted amount only for a chosen customer, with
				// obracun off and the credit option not equal to 5.
				if (!opcijaKasaKupacObracun && opcijaKasaKupacKredit != 5) {
					if(kupacId!=0) {
						noviSaldoKupac = saldoKupac + ukupno-iznosrab;
						dodajUslov("ID", kupacId);
						dodajUpis("SALDO", noviSaldoKupac);
						result = insertTab("kupac");
						dodajUslov("SKLAID", idSkladista);
						dodajUslov("VRPROM", izlaz_kasa);
						dodajUslov("DOK", brojDokumenta);
						dodajUslov("PRSID", prsid);
						dodajUpis("KUPACID", kupacId);
						dodajUpis("PROMETID", prometid);
						dodajUpis("DPO",  (datum==null) ? Util.strToDate("01.01.0001"):datum);
						dodajUpis("SALDO", NumberUtil.round(trenutniSaldoKupac + ukupno-iznosrab, 2));
						insertTab("kupacpromet");	
						
					}				
				}
			}

			if (opcijaFiskalnaKasa) {
				// The display shows the unit price after discount; the Galeb printer path gets a
				// TO_FP/ suffix.
				Procedure.naDisplej(txtSifranNatpis.getText(), kolicina, NumberUtil.round((ukupno-iznosrab)/kolicina, 2), 
						ukupno, idSkladista, opcijaFiskalnaKasaGaleb, putanjaZaFiskalniStampac+(opcijaFiskalnaKasaGaleb?"TO_FP/":""));
				if (!artikalStampan) {
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(nomenid);
					IzmjenaPoljaZaDokument.izmjeniPolje("D", "NOMEN", "STAMPANO", " where  ID=? ", params);
				}				
			}
			if (opcijaKasaNivelacija) {
				if (!vrstaSkladista.equalsIgnoreCase("P") && (malcen != Procedure.pom_prodajna_cena && !proizvod.equalsIgnoreCase("U"))) {
					automatskaNivelacija();
				}
			}		
			if (opcijaMultilevel) {
				if (idVeznogSkladista != 0) {
					prenosnica();
				}
			}
		} else {
			// Outside Windows, an existing item raises no message and the method returns true
			// without writing.
			if (result && isWindows) {
				SwingUtil.prikaziNeispravanUnos(this, "Ta stavka računa postoji uzmite drugi broj računa ili stavke");
				SwingUtil.setFocusTo(txtRedniBroj, true);
				return false;
			}
		}
		if (txtKolicina.getText().trim().length()>6) {
			txtBar.setText(txtKolicina.getText());
			kolicina = 1;
		}
		if (opcijaLalaILaco) {
			dodajUslov("ID", nomenid);
			CursorTableModel rs_ambalaza = findCol("nomen", "AMBALAZA");
			int nomen_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("AMBALAZA") : 0;
			if (ambalaza && nomen_ambalaza != 0) {
				dodajUslov("SIFRAP",  Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",  1);
				rs_ambalaza = findCol("skla", "ID");
				int sklaid_ambalaza = !rs_ambalaza.isEmpty() ? rs_ambalaza.getIntAtCol("ID") : 0;
				dodajUslov("SKLAID",  sklaid_ambalaza);
				dodajUslov("VRPROM", "IZ");
				// Packaging document number: storage 3, document 15 gives 3 * 200000 + 15 =
				// 600015. Numbers stay distinct while the document number is below 200000.
				dodajUslov("DOK",  (sifraSkladista)*200000+brojDokumenta);
				dodajUslov("RBR",  redniBroj);
				dodajUpis("KOMTID", komtid);
				dodajUpis("DPO",  datum);
				dodajUpis("AMBALAZA",  nomen_ambalaza);
				// Whole packages: 24 pieces with kompak 6 gives 4.
				dodajUpis("KOLIZ",  NumberUtil.round((kolicina)/kompak, 0));
				dodajUpis("SIFKOR", Procedure.kor_javna);
				insertTab("ambpromet");
			}
		}
		return result;
	}

	/**
	 * Subclasses add their own size columns here; it runs between KOL and VELCEN.
	 */
	protected void dodajUpisZaVelicine() {}

	/**
	 * For the demo company, blocks entry once 500 item rows exist. The count covers all rows, or
	 * only this company's rows when Opcije.demo is on.
	 */
	private boolean proveriDemo() {
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {  
			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM " + 
					TABELA_STAVKA_PROMETA+ " AS PS " + 
					(Opcije.demo ? " INNER JOIN " + TABELA_PROMET +" AS P ON PS.PROMETID=P.ID INNER JOIN skla ON P.SKLAID=skla.ID WHERE skla.SIFRAP=" + Procedure.sifra_preduzeca : ""),null);
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
			if (br_slogova>=500) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return true;
			}
		}
		return false;
	}

}
