package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborSifreDialog;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

import nove.Validiraj;

@SuppressWarnings("serial")
public class PrometKasaFisk extends BaznaKasa {
	
	private int sifraSaradnika = 0;
	private String bar = "";
	private double rabvel = 0, iznosrab = 0, ukupno = 0;
	private double pdv = 0, izpdv = 0, zalihe = 0;
	private String sifpor = "", proizvod = "";
	private double minzal = 0;
	private int vozilo = 0;
	protected int idSkladista = 0;
	private int prsid = 0;
	private int prometid = 0;
	private int komtid = 0;
	private int idSaradnika = 0;
	private String nacinPlacanja = "";
	protected int nomenid;
	private double nabcen = 0, nabiznos = 0;
	private double razcen = 0, iznrazd = 0;
	private String serija = "";
	private boolean opcijaFiskalnaKasaGaleb = false;
	String putanjaZaFiskalniStampac = "";
	private double merenje_kol = 0;
	private double stari_iznosrab = 0.0;
	private boolean opcijaKrusikKasa;
	private boolean bio = false;
	private double ukSaldo = 0;
	private String oznakaArtikla = "";
	private int sifraKupac = 0, kupacId = 0, stari_kupac = 0;
	private String barKupac = "";
	private boolean opcijaKasaKupac = false;
	private double opcijaKasaKupacKredit = 0;
	private boolean opcijaKasaKupacObracun = false;
	private int kupacAkcija = 0;
	private String kupacGrupeBezAkcije = "0";
	boolean opcijaServisVozila = false;
	private boolean opcijaLalaILaco = false;
	private int opcijaLalaILacoIznos = 0;
	private boolean opcijaMultilevel = false;
	double iznosZaBonusKupca = 0;
	
	private JTextField txtVozilo, txtVoziloNatpis, txtSifraSkladista;
	private JTextField txtNazivSkladista;
	private JTextField txtVrstaSkladista;
	private JTextField txtGotovinaIliRacun, txtBrojRacuna, txtSto, txtKasa_sat,
			txtKasa_min,txtBrojDanaZaPlacanje, txtValuta;
	private JTextField txtPutnik, txtTipVozila, txtRegBroj, txtSifraKomitenta, txtSifraKomitentaNatpis, txtSaradnik,
			txtSaradnikNatpis, txtNacinplacanja,txtPopust, txtPreporucena, txtSifrakSaldo;
	private JTextField txtIznosrab, txtRedniBroj;
	protected JTextField txtBar, txtSifran, txtSifranNatpis, txtKolicina;
	private JTextField txtCena, txtRabvel, txtUkupno;
	private JTextField txtSerija, txtRadiFokusa, txtSifraKupac, txtSifraKupacNatpis, txtKupacSaldo, txtBarKod, txtKartica;
	
	private boolean opcijaKasaNivelacija, ambalaza;
	private double prodCena, procRabat;
	private JTextField txtNabcena, txtProdCena, txtProcRabat;
	private JTextField txtAmbalaza, txtLokacijaArtikla, txtPoslovnaNaziv;
	private String lokacijaArtikla;
	private int poslovna, poslovnaID;
	private JTextField txtPoslovna;

	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private boolean sklaProsNabCena = false;

	/**
	 * Validates every field up to the one gaining focus, in screen order. Each block returns true
	 * as soon as polje is its own field, so later checks run only once the user moves past it.
	 * false means focus was sent back to the field to correct.
	 */
	@Override
	public boolean unosIspravanDo(Component polje) {
		if (polje == txtSifraSkladista) {
			return true;
		}
		saEkrana();
		// skladiste
		if (!Validiraj.ispravnaObaveznaSifra(this, txtSifraSkladista,
				"Skladište", txtNazivSkladista))
			return false;
		if (polje == txtGotovinaIliRacun) {
			popuniGIliR();
			postaviSkladiste();
			if(opcijaLalaILaco){
				gotovinaIliRacun = opcijaLalaILacoIznos == 1 ? "G" : "R";
				txtGotovinaIliRacun.setText(gotovinaIliRacun);
				txtGotovinaIliRacun.selectAll();
			}
			return true;
		}
		
		if (!Validiraj.ispravnoPopunjeno(this, txtGotovinaIliRacun, "Vrsta promene", new String[]{"G", "R"}))
			return false;
		
		if (polje == txtKartica) {
			return true;
		}
		// The skladište is forced from the option and G/R (55, 52 or 51). The text is set before
		// odreagujZa so the name lookup uses the new code.
		if (polje == txtBrojRacuna) {
			if (opcijaLalaILaco){
				if(opcijaLalaILacoIznos == 1){
					sifraSkladista = 55;
				} else {
					if(gotovinaIliRacun.equalsIgnoreCase("R")){
						sifraSkladista = 52;
					} else {
						sifraSkladista = 51;
					}
				}
				txtSifraSkladista.setText(sifraSkladista + "");
				NazivPoKljucuListener.odreagujZa(txtSifraSkladista);
				postaviSkladiste();
			}
			postaviImenaTabelaZaKasu();
			postaviSledeciSlobodanBrojRacuna();
			Procedure.naFooter(Procedure.naziv_korisnika, opcijaFiskalnaKasaGaleb, putanjaZaFiskalniStampac);
			postaviFokusabilnaPoljaZaGotovinuIliRacun();
			return true;
		} else {
			if (!Validiraj.ispravnaObaveznaSifra(this, txtBrojRacuna, "Broj racuna")) {
				return false;
			}
			// txtRabvel is focusable either way. Without kasa_rabat the total, and the amount when
			// rabvel is 0, leave the focus cycle.
			if(Opcije.kasa_rabat){
				txtRabvel.setFocusable(true);
			} else {
				txtRabvel.setFocusable(true);
				if(rabvel==0){
					txtIznosrab.setFocusable(false);
				}
				txtUkupno.setFocusable(false);
			}
		}
		
		if (polje == txtKasa_sat) {
			return true;
		}
		// A 0 hour or minute is taken as empty and replaced by the current time, so midnight
		// cannot be entered.
		if(kasa_sat==0){
			kasa_sat = new Date().getHours();
			txtKasa_sat.setText(String.valueOf(kasa_sat));
		}
		if (!Validiraj.ispravniSati(this, txtKasa_sat) ){
			return false;
		}
		
		if (polje == txtKasa_min) {
			return true;
		}
		// The first redni broj is fetched together with the minutes, only while kasa_min is still
		// 0.
		if(kasa_min==0){
			kasa_min = new Date().getMinutes();
			txtKasa_min.setText(String.valueOf(kasa_min));
			
			ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(prometid);
			
			PrviSlobodanBrojListener.pronadji(txtRedniBroj, TABELA_STAVKA_PROMETA, "RBR", " where PROMETID=?  ", paramsRbr);
			redniBroj = Integer.parseInt(
					NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0) + "");
		}
		
		if (!Validiraj.ispravniMinuti(this, txtKasa_min) ){
			return false;
		}
		
		//putnik
		if (opcijaKrusikKasa) {
			if (polje == txtPutnik) {
				return true;
			}
			if (!Validiraj.ispravnaObaveznaSifra(this, txtPutnik, "putnik")) {
				return false;
			}
		}
		
		if (polje == txtBrojDanaZaPlacanje) {
			return true;
		}
		//valuta
		if (polje == txtValuta) {
			popuniValutuPoBrojuDana();
			return true;
		} else if (valuta == null && gotovinaIliRacun.equalsIgnoreCase("R")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
			SwingUtil.setFocusTo(txtValuta, true);
			if (opcijaKrusikKasa && vrstaSkladista.equalsIgnoreCase("M")) {
				sifrak = 2;
				txtSifraKomitenta.setText(sifrak + "");
				txtSifraKomitenta.selectAll();
			}
			return false;
		}
		
		if (polje == txtSifraKomitenta) {
			return true;
		}
		//komitent
		boolean sifraKomitentaObavezna = gotovinaIliRacun.equalsIgnoreCase("R") ? true : false;
		if (!Validiraj.ispravnaSifra(this, txtSifraKomitenta, "šifra komitenta", txtSifraKomitentaNatpis, sifraKomitentaObavezna )){
			return false;
		} else {
			if(opcijaLalaILaco){
				if(polje == txtPoslovna){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifrak);
					CursorTableModel rs_komt = findCol("komt", "ID");
					komtid = !rs_komt.isEmpty() ? rs_komt.getIntAtCol("ID") : 0;
					// The browse is unbound and rebound so its filter follows the current
					// komitent.
					BrowseListener.razvezi(txtPoslovna);
					BrowseListener.povezi(txtPoslovna, "POSLOVNA", "SIFRA", 
							new String[]{"NAZIV"}, 
							new Object[]{"WHERE KOMTID=", komtid}, 
							application, "registar.poslovne");
					return true;
				} else {
					// poslovna 0 means no unit; any other code must exist for komtid.
					if (poslovna != 0){
						dodajUslov("KOMTID", komtid);
						dodajUslov("SIFRA", poslovna);
						CursorTableModel rs = readTab("poslovna");
						boolean result = !rs.isEmpty();
						txtPoslovnaNaziv.setText(result ? rs.getStringAtCol("NAZIV") : "");
						poslovnaID = result ? rs.getIntAtCol("ID") : 0;
						if (txtPoslovnaNaziv.getText().length() == 0) {
							SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jedinica!");
							SwingUtil.setFocusTo(txtPoslovna, true);
							return false;
						}
					}
				}
			}
		}
		//Multilevel
		if (opcijaMultilevel) {
			if (polje == txtSaradnik) {
				return true;
			}
			//saradnik
			if (!Validiraj.ispravnaObaveznaSifra(this, txtSaradnik, "saradnik", txtSaradnikNatpis )){
				return false;
			} else {
				if (polje == txtVozilo) {
					dodajUslov("SIFRA", sifraSaradnika);
					CursorTableModel rs = readTab("saradnici");
					idSaradnika = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					// A saradnik with no row counts as active.
					boolean aktivan = !rs.isEmpty() ? rs.getBoolEunAtCol("AKTIVAN") : true;
					if(!aktivan){
						SwingUtil.prikaziNeispravanUnos(this, "Saradnik nije aktivan!");
						SwingUtil.setFocusTo(txtSaradnik, true);
						return false;
					}
					return true;
				}
			}
			//vozilo
			if(vozilo==0){
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru vozila!");
				SwingUtil.setFocusTo(txtVozilo, true);
				return false;
			} else if ( (vozilo!=0) && (txtVoziloNatpis.getText().length() == 0)) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila!");
				SwingUtil.setFocusTo(txtVozilo, true);
				return false;
			}
			if (!Validiraj.ispravnaObaveznaSifra(this, txtVozilo, "vozilo", txtVoziloNatpis )){
				return false;
			}
			
			if (polje == txtPreporucena) {
				return true;
			}
			if (polje == txtNacinplacanja) {
				return true;
			} else {
				if (nacinPlacanja.isEmpty()) {
					SwingUtil.prikaziNeispravanUnos(this, 
							"Unesite način plaćanja: "
							+ "\nG - za gotovina, "
							+ "\nA - za avans, "
							+ "\nV - za virman, ili "
							+ "\nP - za pouzeće!");
					SwingUtil.setFocusTo(txtNacinplacanja, true);
					return false;
				}
			}
			if (polje == txtPopust) {
				return true;
			}
		}
		//krusik
		if (opcijaKrusikKasa) {
			if(polje == txtTipVozila){
				return true;
			}
			if (polje == txtRegBroj) {
				return true;
			}
		}
		//kasa za kupca
		if (opcijaKasaKupac) {
			if (polje == txtBarKod) {
				return true;
			} else if (barKupac.length() != 0 && txtSifraKupacNatpis.getText().length() == 0) {
				if(opcijaKasaKupacObracun) txtBarKod.setText("");
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan barkod kupca.");
				SwingUtil.setFocusTo(opcijaKasaKupacObracun ? txtBar : txtBarKod, true);
				return false;
			}
			if (polje == txtSifraKupac) {
				return true;
			} else if (sifraKupac != 0 && txtSifraKupacNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru kupca.");
				SwingUtil.setFocusTo(txtSifraKupac, true);
				return false;
			}
		}
		//redni broj u prometu
		if (polje == txtRedniBroj) {
			//kasa za kupca
			if (opcijaKasaKupac && !opcijaKasaKupacObracun){
				if(Opcije.komtpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifraKupac);
				CursorTableModel rsK = readTab("kupac");
				kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
				
				if (!slogPronadjen) {
					ArrayList<Object> paramsSaldoKupac = new ArrayList<Object>();
					paramsSaldoKupac.add(kupacId);
					
					String SQL_SALDO_KUPAC = "";
					// The parameter order must match the placeholders. kupacId is added above for
					// the first one. This branch adds skladište, kupacId and skladište again for
					// the UNION part, which subtracts rabat_iznos from the kupacpromet saldo.
					if (opcijaKasaKupacKredit == 5) {
						paramsSaldoKupac.add(idSkladista);
						paramsSaldoKupac.add(kupacId);
						paramsSaldoKupac.add(idSkladista);
						SQL_SALDO_KUPAC = 
							"SELECT ROUND(SUM(T.SALDOKUPAC), 2) AS SALDOKUPAC "
							+ "FROM (SELECT COALESCE(KP.SALDO, 0) AS SALDOKUPAC FROM kupacpromet AS KP "
							+ "WHERE KP.KUPACID = ? AND KP.SKLAID = ? "
							+ "UNION ALL "
							+ "SELECT COALESCE(RI.IZNOS * (-1), 0) AS SALDOKUPAC FROM rabat_iznos AS RI "
							+ "WHERE RI.KUPACID = ? AND RI.SKLAID = ?) AS T";
					} else {
						SQL_SALDO_KUPAC = "select SUM(SALDO) as SALDOKUPAC FROM kupacpromet KP WHERE KP.KUPACID=? ";
					}
					
					CursorTableModel rsSaldoKupac = DataCollector.vratiKursorZa(SQL_SALDO_KUPAC, paramsSaldoKupac);
					boolean resultSaldoKupac = !rsSaldoKupac.isEmpty();
					txtKupacSaldo.setText(resultSaldoKupac ? rsSaldoKupac.getDoubleAtCol("SALDOKUPAC")+"" : "");
				}
				if(kupacId != 0) txtKupacSaldo.setBackground(Color.BLUE);
				// Choosing another kupac on an existing document rewrites KUPACID on every
				// kupacpromet row of this document, after confirmation. stari_kupac is updated so
				// the question is asked once per change.
				if (slogPronadjen && stari_kupac != 0 && stari_kupac != sifraKupac) {
					
					ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					paramsUpdate.add(idSkladista);
					paramsUpdate.add(izlaz_kasa);
					paramsUpdate.add(brojDokumenta);
					paramsUpdate.add(prsid);
					
					boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, 
							"Da li ste sigurni da želite " + Nazivi.promjenu(false) + " kupca \""
						+ stari_kupac + " \"  na" + "\"" + sifraKupac + " \" za cijeli dokument ?");
					if (!potvrda) {
						txtSifran.requestFocus();
						return false;
					}
					IzmjenaPoljaZaDokument.izmjeniPolje(kupacId, "KUPACPROMET", "KUPACID", 
							" where SKLAID=? AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
					stari_kupac = sifraKupac;
				}
			}
			txtIznosrab.setFocusable(false);
			txtSifraKomitenta.setFocusable(true);
			// Reset first so a komitent from the previous receipt is never reused when sifrak is
			// 0.
			komtid=0;
			if (sifrak != 0) {
				if(Opcije.komtpred){
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
				dodajUslov("SIFRA", sifrak);
				CursorTableModel rs = readTab("komt");
				komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			}
			// Row 0 of the grid is taken as the highest redni broj. An empty grid starts at 1.
			if (modelMreze.getRowCount() != 0) {
				txtRedniBroj.setText(Integer.valueOf(
				modelMreze.getValueAt(0, 0).toString()) + 1 + "");
			} else {
				txtRedniBroj.setText("1");
			}
			redniBroj = Integer.parseInt(
					NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0) + "");
			txtRedniBroj.selectAll();
			//saldo komitenta
			if (komtid != 0) {
				// The parameters follow the placeholders: godina goes in only when viseGodina adds
				// "GODINA=?". Without datum the cut-off is 01.01.0001.
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(Procedure.sifra_preduzeca);
				if (Opcije.viseGodina) params.add(godina);
				params.add(komtid);
				params.add(datum == null ? Util.strToDate("01.01.0001") : datum);
				//saldo iz uplata ili iz naloga
				String sql = "";
				// In the uplate variant the aliases are swapped (POTRAZ as SUM_DUG), so the same
				// SUM_DUG − SUM_POT below gives POTRAZ − DUGUJE. A VALUTA of 0001-01-01 falls back
				// to the document date.
				if(Opcija.ukljuceno(Opcija.KASA_SALDO_IZ_UPLATA)){
					sql = "SELECT (SUM(POTRAZ))SUM_DUG,(SUM(DUGUJE))SUM_POT " +
							" FROM uplate AS U " +
							" LEFT OUTER JOIN skla S ON U.SKLAID=S.ID WHERE S.SIFRAP = ? " +
							(Opcije.viseGodina ? " AND U.GODINA=? " : "") +
							" " +
							" AND U.KOMTID= ? " +
							" AND (DATE(IF(U.VALUTA='0001-01-01',U.DATUM,U.VALUTA)) <= ? ) " +
							" GROUP BY U.KOMTID";
				} else {
					sql = "SELECT (SUM(DUGUJE))SUM_DUG,(SUM(POTRAZ))SUM_POT " +
							" FROM nal AS N " +
							" WHERE N.SIFRA = ? " +
							(Opcije.viseGodina ? " AND N.GODINA=? " : "") +
							" " +
							" AND N.KOMTID= ? " +
							" AND (DATE(IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)) <= ? ) " +
							" GROUP BY N.KOMTID";
				}
				
				CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
				boolean result = !rs.isEmpty() ? true : false;
				double saldokom = result ? NumberUtil.round(rs.getDoubleAtCol("SUM_DUG") 
									- rs.getDoubleAtCol("SUM_POT"), 2) : 0;
				
				txtSifrakSaldo.setText(result ? saldokom + "" : "");
				txtSifrakSaldo.setBackground(result ? 
						(saldokom > 0 ? Color.red : Color.BLUE) : pozadina);
				// Only a new document with a positive saldo is stopped, and only when the option
				// is on with a value above 0. The sale goes on only if the typed code equals SIFRA
				// of a korisnik whose JAVNA is that value. Cancel or a mismatch clears komitent
				// and redni broj.
				if (saldokom > 0 && !slogPronadjen &&
						(Opcija.ukljuceno(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) && 
								Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE) > 0)){
					
					String izabranaSifra = "";
					IzborSifreDialog izborSifreDialog = new IzborSifreDialog(
							application.getMainFrame(), Nazivi.Dospjelo(false) + 
							" saldo izabranog komitenta iznosi: " + txtSifrakSaldo.getText() + "!");
					if (!izborSifreDialog.execute()) {
						txtSifraKomitenta.setText("");
						txtRedniBroj.setText("");
						SwingUtil.setFocusTo(txtSifraKomitenta, true);
						return false;
					}
					izabranaSifra = izborSifreDialog.izabranaSifra();
					dodajUslov("JAVNA", Opcija.vrednostInt(Opcija.ZABRANA_PRODAJE_ZA_DOSPJELE_VALUTE));
					CursorTableModel ctm = findCol("korisnik", "SIFRA");
					if(ctm.isEmpty() || !izabranaSifra.equals(ctm.getStringAtCol("SIFRA"))){
						txtSifraKomitenta.setText("");
						txtRedniBroj.setText("");
						SwingUtil.setFocusTo(txtSifraKomitenta, true);
						return false;
					}
				}
			}
			return true;
		} else if (redniBroj == 0 && ukSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
			SwingUtil.setFocusTo(txtRedniBroj, true);
			return false;
		} else if (redniBroj == 0) {
			stampaPos(false);
			return true;
		}
		
		if (polje == txtSto) {
			return true;
		}
		if (polje == txtBar) {
			//POVEZI SE ZA BROWSE
			KeyListeners.poveziBrowseArtikal(txtBar, application, idSkladista, godina, potvrda);
			KeyListeners.poveziBrowseNarudzba(txtBar, application, idSkladista, godina, potvrda);
			if(opcijaServisVozila) {
				KeyListeners.poveziBrowseServis(txtBar, application, idSkladista, godina, potvrda);
			}
			return true;
		} else {
			// With serija on, a serija alone is enough unless focus is moving to txtSerija.
			if ((!Opcije.serija && txtBar.getText().length() == 0)
				|| (Opcije.serija && txtBar.getText().length() == 0
				&& txtSerija.getText().length() == 0 && polje != txtSerija)) {
				// The message runs on its own thread; focus is moved back at once.
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								SwingUtil.prikaziNeispravanUnos(null, "Unesite šifru artikla.");
							}
						}).start();
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			} else if (bar.trim().equalsIgnoreCase("0")) {
				iznosZaBonusKupca = 0.0;
				stampaPos(false);
				if ((opcijaKasaKupacKredit == 5 || opcijaKasaKupacObracun) && prometid != 0 && kupacId != 0) {
					double iznosRacuna = 0;
					double iznosKupca = 0;
					String iznosRacunaSQL = "SELECT COALESCE(SUM(IZNMALD),0.00) AS IZNMALD FROM " 
							+ TABELA_STAVKA_PROMETA 
							+ " WHERE PROMETID=? "
							+ "AND NOMENID NOT IN (SELECT ID FROM nomen WHERE GRUPAID IN("
							+ "SELECT ID FROM grupa WHERE SIFRA IN(?)))";
					
					ArrayList<Object> params = new ArrayList<Object>();
					params.add(prometid);
					params.add(kupacGrupeBezAkcije);
					
					CursorTableModel rs_provjere = DataCollector.vratiKursorZa(iznosRacunaSQL, params);
					iznosRacuna = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol("IZNMALD") : 0;
					
					dodajUslov("ID", kupacId);
					// iznosKupca is always 0 here.
					dodajUpis("SALDO", iznosKupca);
					insertTab("kupac");
					dodajUslov("SKLAID", idSkladista);
					dodajUslov("VRPROM", izlaz_kasa );
					dodajUslov("DOK", brojDokumenta);
					dodajUslov("PRSID", prsid);
					dodajUpis("KUPACID", kupacId);
					dodajUpis("PROMETID", prometid);
					dodajUpis("DPO", datum == null ? Util.strToDate("01.01.0001") : datum);
					dodajUpis("SALDO", iznosRacuna);
					if (opcijaKasaKupacObracun) dodajUpis("BONUS", iznosZaBonusKupca);
					insertTab("kupacpromet");
					// ON DUPLICATE KEY adds to IZNOS, so repeated receipts accumulate per key
					// instead of failing.
					if (opcijaKasaKupacObracun) DataDoCode.izvrsiKod(
							"INSERT INTO kupacakcija SET " +
							"AKCIJA = " + kupacAkcija + "," +
							"KUPACID = " + kupacId + "," +
							"SKLAID = " + idSkladista + "," +
							"IZNOS = " + iznosRacuna + " " +
							"ON DUPLICATE KEY UPDATE " +
							"IZNOS = IZNOS+" + iznosRacuna + " "
							);
					iznosZaBonusKupca = 0.0;
				}
				return true;
			}
		}
		
		// Order and work-order prefixes are handled before the article checks below, so these
		// codes are not rejected as unknown articles.
		if (bar.startsWith("N") && Opcija.ukljuceno(Opcija.NARUDZBE_U_KASI)) {
			narudzba();
			SwingUtil.setFocusTo(txtBar, true);
			return true;
		}
		
		if (bar.startsWith("R")) {
			boolean ideRadniNalog = false;
			ideRadniNalog = Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE);
			if (ideRadniNalog) {
				radniNalog();
				SwingUtil.setFocusTo(txtBar, true);
				return true;
			}
		}
		if(opcijaLalaILaco){
			if (polje == txtAmbalaza) {
				
				dodajUslov("ID", nomenid);
				CursorTableModel rs = findCol("nomen", "AMBALAZA");
				
				int nomen_ambalaza = !rs.isEmpty() ? rs.getIntAtCol("AMBALAZA") : 0;
				// Packaging applies only when the article has it, a komitent is set and
				// opcijaLalaILacoIznos is not 1.
				ambalaza = nomen_ambalaza != 0 && komtid != 0 && opcijaLalaILacoIznos != 1;
				
				dodajUslov( "SKLAID", idSkladista);
				dodajUslov( "NOMENID", nomenid);
				
				rs = findCol("cenovnik", "LOKACIJA");
				lokacijaArtikla = !rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "";
				
				txtLokacijaArtikla.setText(lokacijaArtikla);
				txtNabcena.setText(Procedure.pom_nabavna_cena + "");
				txtAmbalaza.setText(ambalaza ? "D" : "N");
				txtAmbalaza.selectAll();

				String provjera_artikla_za_cijenu = 
						"SELECT MALCEN, RABVEL " +
								"FROM promet AS P " +
								"LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID " +
								"LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " +
								"WHERE S.SIFRA = ? " +
								"AND VRPROM = ? " +
								"AND VRPROM <> 'PK' " +
								"AND P.KOMTID = ? " +
								"AND PS.NOMENID = ? " +
								"ORDER BY DPO DESC, DOK DESC";
				
				ArrayList<Object> params = new ArrayList<Object>();
				params.add(sifraSkladista);
				// Last price to this komitent: VRPROM GR for skladište 51, IZ otherwise, newest by
				// DPO then DOK. Only row 0 is read; column 0 is MALCEN and column 1 is RABVEL.
				params.add(sifraSkladista == 51 ? "GR" : "IZ");
				params.add(komtid);
				params.add(nomenid);
				
				CursorTableModel rs_provjere = DataCollector.vratiKursorZa(provjera_artikla_za_cijenu, params);
				prodCena = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 0) : 0;
				procRabat = !rs_provjere.isEmpty() ? rs_provjere.getDoubleAtCol(0, 1) : 0;
				
				
				txtProdCena.setText(NumberUtil.round(prodCena, 2) + "");
				txtProcRabat.setText(NumberUtil.round(procRabat, 2) + "");
				
				return true;
			} else {
				if(!ambalaza){
					txtAmbalaza.setText("N");
					txtAmbalaza.selectAll();
					ambalaza = false;
				}
			}
		}
		
		if (opcijaServisVozila) {
			if(bar.startsWith("S")){
				radniNalogServis();
				SwingUtil.setFocusTo(txtBar, true);
				return true;
			}
		}
		
		// A bar longer than 13 characters is a customer barcode, handled at the kolicina step, so
		// it needs no article name or tariff.
		if (txtSifranNatpis.getText().length() == 0 && bar.length() <= 13) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SwingUtil.prikaziNeispravanUnos(null, "Unesite ispravnu šifru artikla.");
				}
			}).start();
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		} else {
			if ((!Opcije.serija && sifpor.length() == 0 && bar.length() <= 13)
				|| (Opcije.serija &&
				(polje == txtSerija ? txtBar.getText().length() != 0 &&
				sifpor.length() == 0 : sifpor.length() == 0))) {
				SwingUtil.prikaziNeispravanUnos(this, "Nemate poresku tarifu za ovaj artikal!");
				SwingUtil.setFocusTo(txtBar, true);
				return false;
			} else if (Opcije.serija && stavkaPronadjena) {
				SwingUtil.prikaziNeispravanUnos(this, 
						"Ne možete mijenjati postojeći slog!");
				SwingUtil.setFocusTo(txtRedniBroj, true);
				return false;
			}
		}
		// serija
		if (polje == txtSerija) {
			KeyListeners.poveziBrowseSerija(txtSerija, application, idSkladista, godina, potvrda);
			return true;
		}
		//zalihe artikla
		if (unosIspravanZaPoljaZaKolicine(polje)) {
			return true;
		}
		//kolicina
		if (polje == txtKolicina) {
			//kasa za kupca
			if (opcijaKasaKupac && bar.length() > 13) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("BARKOD", bar);
				CursorTableModel rsK = readTab("kupac");
				kupacId = !rsK.isEmpty() ? rsK.getIntAtCol("ID") : 0;
				sifraKupac = !rsK.isEmpty() ? rsK.getIntAtCol("SIFRA") : 0;
				txtSifraKupac.setText(!rsK.isEmpty() ? sifraKupac + "" : "");
				txtSifraKupacNatpis.setText(!rsK.isEmpty() ? rsK.getStringAtCol("NAZIV") : "");
				stari_kupac = sifraKupac;
				txtBarKod.setText(bar);
				if(!opcijaKasaKupacObracun) NazivPoKljucuListener.odreagujZa(txtBarKod);
				if (opcijaKasaKupacObracun) {
					//za saldo
					dodajUslov("KUPACID", kupacId);
					dodajUslov("AKCIJA", kupacAkcija-1);
					
					CursorTableModel rsSaldoKupac = readTab("kupacobracun");
					txtKupacSaldo.setText(!rsSaldoKupac.isEmpty() 
							? NumberUtil.round(rsSaldoKupac.getDoubleAtCol("OBRIZNOS") 
							- rsSaldoKupac.getDoubleAtCol("ISPLIZNOS"), 2) + "" : "");
				} else {
					if (modelMreze.getRowCount() > 0){
						ArrayList<Object> paramsUpdate = new ArrayList<Object>();
						paramsUpdate.add(idSkladista);
						paramsUpdate.add(izlaz_kasa);
						paramsUpdate.add(brojDokumenta);
						paramsUpdate.add(prsid);
						
						IzmjenaPoljaZaDokument.izmjeniPolje(kupacId, "KUPACPROMET", "KUPACID", 
								" where SKLAID=? AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
					}
				}
				SwingUtil.setFocusTo(txtRedniBroj);
				SwingUtil.setFocusTo(txtBar);
			}
			
			// Quantity defaults to 1, or to the measured merenje_kol.
			txtKolicina.setText("1");
			if(merenje_kol != 0) {
				txtKolicina.setText(merenje_kol + "");
			}
			postaviUkupnuKolicinu();
			txtKolicina.selectAll();

			for (int i = 0; i < (modelMreze.getRowCount()); i++) {
				if (redniBroj == (Integer) modelMreze.getValueAt(i, 0)) {// Redni broj
					SwingUtil.prikaziNeispravanUnos(this, 
							"Ta stavka računa postoji uzmite drugi broj računa ili stavke");
					SwingUtil.setFocusTo(txtRedniBroj, true);
					return false;
				}
			}
			bio = false;
			return true;
		} else if (kolicina == 0 && ukSaldo == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite količinu!");
			SwingUtil.setFocusTo(txtKolicina, true);
			return false;
		} else if (kolicina == 0) {
			stampaPos(false);
			return true;
		} else {
			//nije servisni
			if (!oznakaArtikla.equals("-") 
				&& !proizvod.equalsIgnoreCase("U")
				&& zalihe - kolicina < minzal 
					&& zalihe < kolicina && Opcije.zal_plus) {// ako nema dovoljno kol na zalihama
				SwingUtil.prikaziNeispravanUnos(this, "Nemate dovoljnu količinu na zalihama.");
				SwingUtil.setFocusTo(txtKolicina, true);
				return false;
			} else if (kolicina > 0 && ukSaldo < 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u minusu.");
				SwingUtil.setFocusTo(txtKolicina, true);
				return false;
			} else if (kolicina < 0 && ukSaldo > 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Čitav račun mora biti u plusu.");
				SwingUtil.setFocusTo(txtKolicina, true);
				return false;
			}
		}
		if (malcen == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji cijena za taj artikal.");
			SwingUtil.setFocusTo(txtKolicina, true);
			return false;
		}
		//rabat
		if (polje == txtRabvel) {
			// When velcen is nonzero the total is velcen times kolicina and iznosrab is not
			// subtracted; otherwise it is malcen times kolicina minus iznosrab. The 0.00000001
			// nudges halves up before rounding to two places, e.g. 12.50 × 3 − 3.75 gives 33.75.
			ukupno = NumberUtil.round(velcen != 0 ? velcen * kolicina : malcen 
					* kolicina - iznosrab + 0.00000001, 2);
			bio=false;
			txtUkupno.setText(String.valueOf(ukupno));
			txtCena.setText(String.valueOf(malcen));
			// A kolicina text longer than 6 characters, or kasa_rabat off, saves at once through
			// the first button.
			if(txtKolicina.getText().trim().length()>6 || !Opcije.kasa_rabat){
				savePressed(super.pnlButtons.getComponent(0));
			}
			return true;
		}
		if (polje == txtCena) {
			txtCena.selectAll();
			return true;
		}
		if (rabvel != 0 && iznosrab == 0) {
			// Discount amount from the percent: 25 × 2 × 10 / 100 = 5.00. It runs only while
			// iznosrab is still 0, so an amount the user typed is kept.
			iznosrab = NumberUtil.round(malcen * kolicina * rabvel / 100, 2);
			stari_iznosrab = iznosrab;
			txtIznosrab.setText(iznosrab + "");
		}
		// A discount percent with no reachable amount field opens the field and keeps focus there.
		if (rabvel != 0 && !txtIznosrab.isFocusable() && (!opcijaKasaKupac || Opcije.kasa_rabat)) {
			txtIznosrab.setFocusable(true);
			txtIznosrab.setText(stari_iznosrab + "");
			SwingUtil.setFocusTo(txtIznosrab, true);
			return false;
		}
		if (polje == txtIznosrab) {
			iznosrab = NumberUtil.round(malcen * kolicina * rabvel / 100, 2);
			stari_iznosrab = iznosrab;
			txtIznosrab.setText(iznosrab + "");
			bio=false;
			return true;
		}
		// An unchanged amount follows the percent, so a new kolicina or rabvel recalculates it.
		if (iznosrab == stari_iznosrab) {
			stari_iznosrab = NumberUtil.round(malcen * kolicina * rabvel / 100, 2);
			txtIznosrab.setText(stari_iznosrab + "");
		}
		if (iznosrab != stari_iznosrab) {
			// A changed discount amount sets the percent from the amount. Example: 5.00 × 100 /
			// (25 × 2) = 10.00 %. kolicina is nonzero here, because zero returned earlier.
			rabvel = malcen != 0 
					? NumberUtil.round(iznosrab * 100 
					/ ((velcen != 0 ? velcen : malcen)  * kolicina), 2) : 0;
		}
		ukupno = NumberUtil.round(velcen != 0 ? velcen * kolicina : 
			malcen * kolicina - iznosrab + 0.00000001, 2);
		
		txtUkupno.setText(String.valueOf(ukupno));
		txtCena.setText(String.valueOf(malcen));
		
		if (Procedure.pred_pdv) {
			if (!"M".equals(txtVrstaSkladista.getText()) && !"Q".equals(txtVrstaSkladista.getText())) {// za sve drugo
				izpdv = NumberUtil.round(ukupno * pdv / 100, 4);;
			} else {
				// For vrsta M and Q the price already holds VAT, so the tax is taken out of the
				// total: 120 × 20 / 120 = 20. For every other vrsta it is added on top: 120 × 20 /
				// 100 = 24.
				izpdv = NumberUtil.round(ukupno * pdv / (pdv + 100), 4);;
			}
		} else { // ako nije preduzece u sistemu PDV-a
			izpdv = 0;
			pdv = 0;
		}
		if ("M".equals(txtVrstaSkladista.getText())
				|| "Q".equals(txtVrstaSkladista.getText())) {
			if (nabcen == 0) {
				// nabcen comes from the net total per unit only when it was 0. Example: (120 − 20)
				// / 4 = 25.000. The margin iznrazd then comes out 0.
				nabcen = NumberUtil.round(
						(ukupno - izpdv) / kolicina,
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena 
						? 5 : 3);
			}
			nabiznos = NumberUtil.round(nabcen * kolicina, 2);
			iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos - izpdv, 2) : 0;
			razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
		} else {
			if (nabcen == 0) {
				nabcen = NumberUtil.round(
						ukupno / kolicina,
						opcijaProsjecnaNabavna5Decimala && sklaProsNabCena 
						? 5 : 3);
			}
			nabiznos = NumberUtil.round(nabcen * kolicina, 2);
			iznrazd = malcen != 0 ? NumberUtil.round(ukupno - nabiznos, 2) : 0;
			razcen = malcen != 0 ? NumberUtil.round(iznrazd * 100 / ukupno, 2) : 0;
		}
		// This only warns; skladište P is never checked.
		if(opcijaKasaNivelacija && malcen != Procedure.pom_prodajna_cena && 
				!vrstaSkladista.equalsIgnoreCase("P")){
			SwingUtil.prikaziNeispravanUnos(this, 
						Nazivi.Cijena(false) + "  je različita od " + Nazivi.cijene(false) + 
						" u nomenklaturi.\nObaviće se automatska nivelacija.");
		}
		// Alternates focus: first pass to the save button, the next to the discount amount.
		if (polje == txtRadiFokusa) {
			if (bio) {
				SwingUtil.setFocusTo(txtIznosrab, true);
				bio=false;
				return true;
			}
			SwingUtil.setFocusTo((Component) super.pnlButtons.getComponent(0), true);
			bio = true;
			return true;
		}
		return true;
	}
	
		
}
