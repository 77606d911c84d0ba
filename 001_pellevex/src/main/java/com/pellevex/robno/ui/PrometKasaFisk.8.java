package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JTextField;

public class PrometKasaFisk extends BaznaKasa {
	private double pdv = 0;
	private String sifpor = "";
	protected int idSkladista = 0;
	private int prsid = 0;
	private int prometid = 0;
	protected int nomenid;
	private double ukSaldo = 0;
	private int sifraKupac = 0;
	private double opcijaKasaKupacKredit = 0;

	private JTextField txtGotovinaIliRacun;
	private JTextField txtNI_Dok;

	//funkcija za odredjivanje i unos nivelacije
	protected boolean automatskaNivelacija() {
//		provera da li je prodajna cena jednaka stvarnoj ceni (ako nije to znaci da je bilo
//		naknadnih nivelacija i da cena na dokumentu odstupa od cene u bazi, pa se
//		automatski pravi NI dokument za razliku)
		Procedure.cenaNomen(nomenid, idSkladista, godina, vrstaSkladista);
		// ni_stara is read from Procedure.pom_prodajna_cena, which the cenaNomen call just above
		// fills, so that call must stay first.
		double ni_stara = Procedure.pom_prodajna_cena;
		// A levelling document is made only when the document price differs from the stored price
		// and the quantity is nonzero.
		if (malcen != ni_stara && kolicina != 0) {
			double ni_razlika = malcen - ni_stara;
			double ni_kol = kolicina;
			double ni_nabcen = malcen;
			String ni_tarifa = this.sifpor;
			int ni_dok;
			int ni_brojDokumenta = izlaz_kasa.hashCode() * 1000 + brojDokumenta;

			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", izlaz_kasa);
			dodajUslov("DOK", brojDokumenta);
			dodajUslov("PRSID", prsid);
			CursorTableModel rs =  findCol(TABELA_PROMET,"NI_DOK");
			// An empty result means this output document has no NI number yet, which is marked by
			// 0.
			ni_dok = (!rs.isEmpty()) ? rs.getIntAtCol("NI_DOK") : 0;
			if (ni_dok != 0) {
//				ako je vec upisan ni_dok u izlaznom dokumentu, nastavljam sa njim
				ni_brojDokumenta = ni_dok;
			} else {
//				ako nije upisan, trazim prvi slobodan broj za NI dokumente
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(idSkladista);
				if (Opcije.viseGodina)
					paramsDok.add(godina);
				paramsDok.add("NI");
				int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", " where  SKLAID=?  "
						+ (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ", paramsDok);
				// If no free number is found, the number derived from izlaz_kasa and brojDokumenta
				// is kept.
				if (ni_dok_prvi != 0) {
					ni_brojDokumenta = ni_dok_prvi;
				}
			}
			// The difference amount is rounded to two decimals, e.g. kol 3 and razlika 1.5 give
			// 4.50.
			double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
			// VAT is taken out of a gross amount, e.g. 120.00 at pdv 20 gives 120 * 20 / 120 =
			// 20.00. It is only used when the company is a VAT payer and the storage type is "M",
			// otherwise it is 0.
			double ni_izpdv = (Procedure.pdv_preduzeca && vrstaSkladista.equalsIgnoreCase("M")) ? NumberUtil.round(ni_iznos_razlike
					* pdv / (100.0 + pdv), 2) : 0;
			double ni_pdv = (Procedure.pdv_preduzeca && vrstaSkladista.equalsIgnoreCase("M")) ? pdv : 0;

//			upis u zaglavlje za nivelaciju
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", prsid);
			dodajUpis("DPO", datum);
			boolean result = insertTab("promet");
			// If the header insert fails, the method returns false. Every other path returns true.
			if (!result) {
				return false;
			}
			
//			NI zaglavlje je upisano, pronalazim njegov ID
			dodajUslov("SKLAID", idSkladista);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", prsid);
			rs = findCol("promet", "ID");
			int promid_niv = rs.getIntAtCol("ID");
			
//			upis u stavku NI dokumenta
			dodajUslov("PROMETID", promid_niv);
			dodajUslov("RBR", redniBroj);
			dodajUpis("NOMENID", nomenid);
			dodajUpis("KOL", ni_kol);
			dodajUpis("STARA", ni_stara);
			dodajUpis("NABCEN", ni_nabcen);
			dodajUpis("MALCEN", ni_razlika);
			dodajUpis("IZNMALD", ni_iznos_razlike);
			dodajUpis("IZND", ni_iznos_razlike);
			dodajUpis("POREZID", ni_tarifa);
			dodajUpis("PDV", ni_pdv);
			dodajUpis("IZPDV", ni_izpdv);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			result = insertTab("promets");

			// NI_DOK is written back only when the number was not already stored on the output
			// document.
			if (ni_brojDokumenta != ni_dok) {
//				upisujem NI_DOK u zagl. izlaznog dokumenta (ako vec nije nadjen pri startu)
				dodajUslov("SKLAID", idSkladista);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", izlaz_kasa);
				dodajUslov("DOK", brojDokumenta);
				dodajUslov("PRSID", prsid);
				dodajUpis("NI_DOK", ni_brojDokumenta);
				result = insertTab(TABELA_PROMET);
			}
		}
		return true;
	}

	//funkcija koja se poziva kada se pritisne dugme za ispis
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (aName.equalsIgnoreCase("Opis")) {
			if (prometid != 0) {
				com.pellevex.osnova.registri.PromIzlOpis form = new com.pellevex.osnova.registri.PromIzlOpis(application, prometid);
				application.showFrame(form);
			}
		}
		if (aName.equalsIgnoreCase("Kredit")) {
			// With option value 2, credit opens only for account payment "R". Otherwise it opens
			// whenever a document exists.
			if (opcijaKasaKupacKredit == 2.0) {
				if (prometid != 0 && gotovinaIliRacun.equalsIgnoreCase("R")) {
//					R je oznaka da se radi o racunu (ziralno placanje)
					KasaKredit form = new KasaKredit(application, this.sifrak, sifraKupac, datum, ukSaldo, prometid);
					application.showFrame(form);
				} else {
					SwingUtil.prikaziNeispravanUnos(this, "Krediti su mogući samo za žiralno plaćanje.");
					SwingUtil.setFocusTo(txtGotovinaIliRacun, true);
				}
			} else {
				if (prometid != 0) {
					application.showFrame(new KasaKredit(application, this.sifrak, sifraKupac, datum, ukSaldo, prometid));
				}
			}
		}
		if (aName.equalsIgnoreCase("Sto")) {
			if (prometid != 0) {
				application.showFrame(new com.pellevex.osnova.registri.PromIzlOpis(application, prometid));
			}
		}
	}

}
