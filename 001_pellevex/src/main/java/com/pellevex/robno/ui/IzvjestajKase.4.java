package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.SwingUtil;
import javax.swing.JTextField;

/**
 * Report frame whose table layout is chosen by the report name held in report. Each name hides or
 * sizes its own set of columns.
 */
public class IzvjestajKase extends IzvjestajMrezaFrame {

	/**
	 * Table names used by the report queries. prometPoKomitentimaUpozorenje() resets both of them.
	 */
	private String TABELA = "promet";
	private String TABELAS = "promets ";
	private JTextField txtGotRac;

	private int grupaOd = 0, grupaDo = 0;
	/**
	 * These stay empty until saEkrana() fills them from the screen.
	 */
	private String bar = "", gotRac = "", proizvod = "";
	private boolean prikaziKolonuRabat = false;

	@Override
	protected void configureTable() {
		// An empty model gets only the base configuration. None of the per-report column layouts
		// below are applied to it.
		if (pom_kartica.getColumnCount() == 0) {
			super.configureTable();
			return;
		}

		// The model is bound before any widths are set, because the column calls below act on the
		// columns of this model.
		tblSpisak.setModel(pom_kartica);
		// Row height scales with Procedure.fh and the cast truncates, e.g. 25 * 1.1 = 27.5 gives
		// 27 pixels.
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		// Only the payment-method user total keeps BROJAC. It sets SIFRA and returns here, so it
		// never reaches super.configureTable() at the end of this method.
		if (!report.equals("KasaPrometPoKorisnikuTotalNacinPlacanja")) {
			SwingUtil.setColumn(tblSpisak, "BROJAC", 0, 0, 0);
		}
		if (report.equals("KasaPrometPoKorisnikuTotalNacinPlacanja")) {
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 45, 50);
			return;
		}

		else if (report.equals("KasaPrometMaloprodaje")
				|| report.equals("KasaPrometMaloprodajeKorisnik")) {
			SystemOut.println("PRIKAZ RACUNA 1");
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 50, 70, 150);
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 150);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 150);
			SwingUtil.setColumn(tblSpisak, "DATUM", 80, 90, 120);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),
					50, 60, 120);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			// The STO column is shown only when the kasa_sto option is on, and is collapsed
			// otherwise.
			if (Opcije.kasa_sto){
				SwingUtil.setColumn(tblSpisak, "STO", 50, 70, 100);
			} else
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 200, 400, 600);
			// prikazuje samo ako je izvj sa korisnikom
			if (report.equals("KasaPrometMaloprodajeKorisnik")) {
				SwingUtil.setColumn(tblSpisak, "KORISNIK", 200, 400, 600);
			}
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 80, 160);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80,
					125, 180);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SALDO", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 40, 80, 180);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 50, 300);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
		}

		else if (report.equals("KasaPrometPoSmjenamaTotal")
				|| report.equals("KasaPrometPoSmjenamaTotal")) {
			SystemOut.println("TOTAL PO SMJENAMA 2");
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 85, 150);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", Nazivi.SMJENA(false)
					+ "_NAZ", 60, 85, 150);

			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 140);
			SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 140);
		}

		// REPORT PROMET PO KORISNICIMA TOTAL
		else if (report.equals("KasaPrometPoKorisnikuTotal")
				|| report.equals("KasaPrometPoKorisnikuTotalPoDanu")
				|| report.equals("KasaPrometPoStolovimaTotal")
				|| report.equals("KasaPrometPoStolovimaTotalPoDanu")
				|| report.equals("KasaPrometPoKomitentuTotal")
				|| report.equals("KasaPrometPoKomitentuPutemVaucera")) {
			SystemOut.println("TOTAL PO KORISNICIMA 3");

			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RABVEL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			if (report.equals("KasaPrometPoStolovimaTotal")
					|| report.equals("KasaPrometPoStolovimaTotalPoDanu")) {
				SwingUtil.setColumn(tblSpisak, "KOMT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
				if (Opcije.kasa_sto){
					SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
				} else
					SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
			} else {
				// These two calls pick complementary columns. User reports show KORISNIK and
				// collapse KOMT, while the komitent reports show KOMT and collapse KORISNIK.
				SwingUtil.setColumn(
						tblSpisak,
						report.equals("KasaPrometPoKorisnikuTotal")
								|| report
										.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KORISNIK"
								: "KOMT", 60, 180, 220);
				SwingUtil
						.setColumn(
								tblSpisak,
								report.equals("KasaPrometPoKorisnikuTotal")
										|| report
												.equals("KasaPrometPoKorisnikuTotalPoDanu") ? "KOMT"
										: "KORISNIK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
			}
			// startsWith covers both the Total and TotalPoDanu names. The payment-method user
			// total also starts this way, but it returned earlier. As a result, DOK and DATUM stay
			// visible only for the komitent and voucher reports.
			if (report.startsWith("KasaPrometPoKorisnikuTotal")
					|| report.startsWith("KasaPrometPoStolovimaTotal")) {
				SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "DOK", 30, 50, 100);
				SwingUtil.setColumn(tblSpisak, "DATUM", 65, 85, 100);
			}

			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 180);
			SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 180);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 180);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 180);
		}

		// REPORT FOND SOLIDARNOSTI PUTEM VAUCERA
		if (report.equals("KasaPrometPoKomitentuPutemVaucera")) {
			SystemOut.println("FOND SOLIDARNOSTI 4");
			SwingUtil.setColumn(tblSpisak, "KOMT", 60, 200, 400);
			SwingUtil.setColumn(tblSpisak, "KORISNIK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "BROJVAUCERA", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "BRFISK", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "SLIPBROJ", 60, 85, 400);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 140);

		}

		// REP TOTALI PO ARTIKLIMA
		if (report.equals("IzvKasaPrometTotaliPoArtiklima")
				|| report.equals("IzvKasaPrometTotaliPoArtiklimaHrana")
				|| report.equals("IzvKasaPrometTotaliPoArtiklimaTetra")) {
			SystemOut.println("TOTALI PO ARTIKLIMA 5");
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 75, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 300, 400, 600);
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 75, 100);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80,
					125, 200);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 125, 200);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROIZVOD", 0, 0, 0);

			// The twenty size and quantity column pairs are touched only when the VELICINE option
			// is on.
			if (Opcija.ukljuceno(Opcija.VELICINE)) {
				SwingUtil.setColumn(tblSpisak, "VEL1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL10", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL11", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL12", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL13", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL14", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL15", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL16", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL17", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL18", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL19", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VEL20", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL2", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL3", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL4", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL5", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL6", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL7", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL8", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL9", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL10", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL11", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL12", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL13", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL14", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL15", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL16", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL17", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL18", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL19", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL20", 0, 0, 0);
			}

		}

		// REP TOTALI PO ARTIKLIMA PO BOJI
		if (report.equals("IzvKasaPrometTotaliPoArtiklimaPoBoji")) {
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 150, 220);
			SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 30, 60, 100);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 180, 200, 300);
			SwingUtil.setColumn(tblSpisak, "KOLICINA", 30, 60, 100);
			SwingUtil.setColumn(tblSpisak, "VELICINA", 50, 90, 150);
			SwingUtil.setColumn(tblSpisak, "BOJA", 80, 125, 200);
		}

		// REP TOTALI PO ARTIKLIMA PO Veljicini
		if (report.equalsIgnoreCase("IzvKasaPrometTotaliPoArtiklimaVel")) {
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 30, 60, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 180, 200, 300);
		}

		// REPORT PROMET PO SMJENAMA
		if (report.equals("KasaPrometPoSmjenama")) {
			SystemOut.println("PROMET PO ARTIKLIMA 6");
			SwingUtil.setColumn(tblSpisak, "RBR", 30, 60, 200);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),
					50, 80, 200);

			if (Opcije.kasa_sto){
				SwingUtil.setColumn(tblSpisak, "STO", 50, 80, 200);
			} else
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);

			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 150, 200, 400);
			SwingUtil.setColumn(tblSpisak, "KOL", 60, 90, 150);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 80,
					105, 150);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 80, 105, 150);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			// SMJENA is collapsed a few lines above and then set again here with a caption. This
			// later call is the one left in effect, so the shift column shows.
			SwingUtil.setColumn(tblSpisak, "SMJENA", Nazivi.SMJENA(false), 60,
					100, 150);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);

		}

		// REPORT PROMET DOSADAŠNJI, INTERNI, DNEVNI,
		if (report.equals("KasaPrometDnevni")
				|| report.equals("KasaPrometDnevniBonus")
				|| report.equals("KasaPrometDnevniInterni")
				|| report.equals("KasaPrometDnevniNovi")
				|| report.equals("KasaPrometDnevniNacinPl")
				|| report.equals("KasaPrometDnevniDokArtikli")) {
			SystemOut.println("DNEVNI PROMET 7");
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 150);
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRIJEME", Nazivi.VRIJEME(false),
					50, 60, 100);
			if (Opcije.kasa_sto){
				SwingUtil.setColumn(tblSpisak, "STO", 50, 60, 100);
			} else
				SwingUtil.setColumn(tblSpisak, "STO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ARTIKLA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CIJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 80, 105, 200);
			// prikaziKolonuRabat only decides whether IZNOSRAB is shown. The three tax amount
			// columns get the same widths in both branches.
			if (prikaziKolonuRabat) {
				SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			} else {
				SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			}
			SwingUtil.setColumn(tblSpisak, "PROC_RAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZPDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KARTICA", 0, 0, 0);

			// The bonus variant adds the bonus and collected amount columns on top of the daily
			// layout.
			if (report.equals("KasaPrometDnevniBonus")) {
				SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "NAPLACENO", 80, 105, 200);
			}

		}

		// REPORT PROMET PO NACINU PLACANJA
		if (report.equals("KasaPrometDnevniNacinPlacanja1")
				|| report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
			SystemOut.println("NACIN PLACNJA 8");

			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOK", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOSRAB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "RAZLIKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SMJENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SKLA_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VREDNOST", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GOTOVINA", 80, 105, 175);
			SwingUtil.setColumn(tblSpisak, "VIRMAN", 80, 105, 175);
			// The bonus variant adds BONUS and VIRM_OST, and it is the only variant here without
			// CEK.
			if (report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
				SwingUtil.setColumn(tblSpisak, "BONUS", 80, 105, 175);
				SwingUtil.setColumn(tblSpisak, "VIRM_OST", 80, 105, 175);
			}
			SwingUtil.setColumn(tblSpisak, "KARTICA", 80, 105, 175);
			if (!report.equals("KasaPrometDnevniNacinPlacanjaBonus")) {
				SwingUtil.setColumn(tblSpisak, "CEK", 80, 105, 175);

			}
		}

		// MJESECNI PROMET
		if (report.equals("KasaPrometMjesecniMreza")
				|| report.equals("KasaPrometMjesecniInterniMreza")
				|| report.equals("KasaPrometMjesecniNoviMreza")
				|| report.equals("KasaPrometMjesecniNacinPl")) {

			SystemOut.println("MJESECNI 9");
			SwingUtil.setColumn(tblSpisak, "RACUN_OD", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "RACUN_DO", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "DATUM", 60, 80, 100);
			SwingUtil.setColumn(tblSpisak, "IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
			// Only the internal and payment-method monthly reports have the three OBV columns to
			// collapse.
			if (report.equals("KasaPrometMjesecniInterniMreza")
					|| report.equals("KasaPrometMjesecniNacinPl")) {
				SwingUtil.setColumn(tblSpisak, "BEZPDV_OBV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PDV_OBV", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SAPDV_OBV", 0, 0, 0);
			}
			if (prikaziKolonuRabat) {
				SwingUtil.setColumn(tblSpisak, "IZNOS_RABATA", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			} else {
				SwingUtil.setColumn(tblSpisak, "IZNOS_BEZ_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV_a", 80, 105, 200);
				SwingUtil.setColumn(tblSpisak, "IZNOS_SA_PDV_om", 80, 105, 200);
			}
			// In the payment-method monthly report, KARTICA is relabelled to serve as the
			// payment-method column.
			if (report.equals("KasaPrometMjesecniNacinPl")) {
				SwingUtil
						.setColumn(tblSpisak, "KARTICA", "NAČIN PL.", 20, 40, 200);
				SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
			}

		}

		// The base configuration runs after all per-report widths, for every report except the
		// early return above.
		super.configureTable();

	}

	/**
	 * Reads the screen values, then collects the filters this report does not apply. If any were
	 * collected, the user must confirm that they will be ignored. Returns false only when the user
	 * declines, and true when nothing was collected or the user confirmed.
	 */
	private boolean filterZaPromets() {

		saEkrana();

		String filter = "";

		// A group range counts as set when either bound is nonzero. 0 for both means no group
		// filter.
		if (grupaDo != 0 || grupaOd != 0) {

			filter += "Grupa od - do '\n";
		}

		if (bar != "0") {
			filter += "Artikal " + "\n";
		}

		if (proizvod.length() != 0) {
			filter += "Usluge " + "\n";
		}

		// The dialog appears only when at least one filter line was added.
		if (filter.trim().length() != 0) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Navedeni filteri će biti ignorisani : " + "\n" + filter);
			if (!potvrda) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The komitent reports need the Got-Rac filter set to "R", compared case-insensitively after
	 * trimming. If the user declines, nothing changes and the caller is not told.
	 */
	private void prometPoKomitentimaUpozorenje() {
		saEkrana();
		if (!gotRac.trim().equalsIgnoreCase("R")) {
			boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
					"Promjeniti 'Got-Rac' filter na 'R' ?");
			if (!potvrda) {
				return;
			} else {
				// The field, the text box and both table names are updated together, so the screen
				// and the next saEkrana() call agree.
				gotRac = "R";
				txtGotRac.setText(gotRac);
				TABELA = "promet";
				// After this switch TABELAS has no trailing space, unlike its initial value. Any
				// code that appends to TABELAS must not depend on that space.
				TABELAS = "promets";
			}
		}

	}
}
