/*
 * Imports five fixed-width text files (PS.txt, FAK.txt, KAL.txt, NIV.txt and POV.txt) from a
 * directory named on a PUMPA row into the promet header table and its promets item table. The user
 * types a PUMPA code. unosIspravanDo reads that row, which supplies five skla codes and the
 * directory, resolves and shows the first two skla rows, and checks the date range. printPressed
 * then reads the files in that fixed order, one line at a time. A one-character selector in column
 * 2 of each line picks one of the five skla codes, and an accepted line produces a promet header
 * and one promets item, with VRPROM values IN, IZ, UL, NI and PD. printPressed reads lokacija and
 * sifras3 to sifras5 only from what the last validation stored, so validation must run before the
 * import.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.browse.BrowseListener;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extends IzvjestajFrame and overrides its layout, screen-reading and validation hooks. Only the
 * north and south areas get components; east and west stay empty.
 */
public class PrijemIzTxt3 extends IzvjestajFrame
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * The only key field the user types. The two read-only fields below it are filled from the
	 * PUMPA row by its name lookup and by unosIspravanDo.
	 */
	private JTextField			txtPumpa;
	private JTextField			txtPumpaNatpis;
	/**
	 * Read-only, because unosIspravanDo writes the skla codes taken from the PUMPA row into them.
	 * saEkrana then parses them back into sifras1 and sifras2.
	 */
	private JTextField			txtSifras1;
	private JTextField			txtSifras1Natpis;
	private JTextField			txtSifras2;
	private JTextField			txtSifras2Natpis;

	private JTextField			txtDatumOd;
	private JTextField			txtDatumDo;
	/**
	 * Read-only. unosIspravanDo fills it with the PUMPA row's LOKACIJA, and saEkrana copies it
	 * into lokacija, the directory prefix for every imported file.
	 */
	private JTextField			txtLokacija;

	/**
	 * Fiscal year, copied once in the constructor. It is added as a GODINA condition only when
	 * Opcije.viseGodina is set.
	 */
	private int					godina			= 0;
	private int					pumpa			= 0;
	/**
	 * sifras1 to sifras5 hold the skla codes from the PUMPA row. A selector of 1 to 5 in an
	 * imported line picks one of them. saEkrana reparses sifras1 and sifras2 from their fields,
	 * but sifras3 to sifras5 change only in unosIspravanDo.
	 */
	private int					sifras1			= 0;
	private int					sifras2			= 0;
	private int					sifras3			= 0;
	private int					sifras4			= 0;
	private int					sifras5			= 0;
	private Date				datumOd			= null;
	private Date				datumDo			= null;
	/**
	 * skla row ids for sifras1 and sifras2. Zero means no matching skla row, and validation
	 * rejects that.
	 */
	private int					sklaid1			= 0;
	private int					sklaid2			= 0;
	/**
	 * Directory that the five file names are appended to. If validation never filled txtLokacija,
	 * saEkrana sets it to the trimmed empty text, so the paths become "/PS.txt" and so on.
	 */
	private String				lokacija		= " ";

	public PrijemIzTxt3(Application aApp)
	{
		super(aApp);
		setTitle("Prepis u tekstualni fajl");

		// Taken from Procedure at construction, so a later change of Procedure.godina_preduzeca
		// does not reach the GODINA conditions. It does reach the 1 January date built inside the
		// PS loop.
		godina = Procedure.godina_preduzeca;

		pack();
	}

	protected void initComponents()
	{
		// Right-aligned numeric field. One focus listener runs input checking, another shows the
		// matching NAZIV from PUMPA by SIFRA, and a key listener opens the registar.pumpe browse.
		txtPumpa = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtPumpa.setDocument(new NumberDocument(3));
		txtPumpa.addFocusListener(new ProveraUnosaListener(this));
		txtPumpaNatpis = SwingUtil.createReadOnlyTextField(320);
		txtPumpa.addFocusListener(
				new NazivPoKljucuListener(txtPumpa, txtPumpaNatpis, "PUMPA", "SIFRA", "NAZIV"));
		txtPumpa.addKeyListener(new BrowseListener(txtPumpa, "PUMPA", "SIFRA", "NAZIV",
				application, "registar.pumpe"));

		// These fields are not editable because their values always come from the PUMPA and skla
		// lookups in unosIspravanDo.
		txtSifras1 = SwingUtil.createReadOnlyTextField(35);
		txtSifras1Natpis = SwingUtil.createReadOnlyTextField(320);
		txtSifras2 = SwingUtil.createReadOnlyTextField(35);
		txtSifras2Natpis = SwingUtil.createReadOnlyTextField(320);

		txtLokacija = SwingUtil.createReadOnlyTextField(320);

		// Date fields use DateDocument and the same input-checking listener. Their text is turned
		// into Date values by Util.strToDate in saEkrana.
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer)
	{
	}

	protected void layoutComponentsNorth(Container aContainer)
	{
		// Five rows, in this order: PUMPA code, the two skla codes with their names, the
		// directory, and the date range.
		JPanel content = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pumpa:", 58));
		row.add(txtPumpa);
		row.add(txtPumpaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mladost1:", 58));
		row.add(txtSifras1);
		row.add(txtSifras1Natpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mladost2:", 58));
		row.add(txtSifras2);
		row.add(txtSifras2Natpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 58));
		row.add(txtLokacija);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 58));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 15));
		row.add(txtDatumDo);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel content = createGridPane(1, 1);
		// The frame's only button. It is built from IzvStampaPodatakaAction with the name
		// "Prijem".
		content.add(createButton(new IzvStampaPodatakaAction(this, "Prijem", "")));

		aContainer.add(content);

	}

	protected void layoutComponentsWest(Container aContainer)
	{
	}

	@Override
	public void saEkrana()
	{
		// Empty or non-numeric code text becomes 0, which is the value the checks below treat as
		// missing.
		pumpa = NumberUtil.strToIntDef(txtPumpa.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
		lokacija = txtLokacija.getText().trim();
		// A date that Util.strToDate cannot produce is held as null, and unosIspravanDo reports
		// null as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Leaving the PUMPA field is always accepted. Every other control first triggers the PUMPA
		// and skla lookups below.
		if (aControl == txtPumpa)
		{
			return true;
		}
		// Reloads the fields so that the checks and lookups use what is on screen now.
		saEkrana();

		if (pumpa == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru pumpe!");
			SwingUtil.setFocusTo(txtPumpa, true);
			return false;
		}

		// The PUMPA row is looked up by SIFRA. When no row matches, all five skla codes become 0
		// and lokacija becomes an empty string, so the skla checks below decide the outcome.
		dodajUslov("SIFRA", pumpa);
		CursorTableModel rs = readTab("pumpa");

		sifras1 = (!rs.isEmpty() ? rs.getIntAtCol("SIFRAS1") : 0);
		sifras2 = (!rs.isEmpty() ? rs.getIntAtCol("SIFRAS2") : 0);
		sifras3 = (!rs.isEmpty() ? rs.getIntAtCol("SIFRAS3") : 0);
		sifras4 = (!rs.isEmpty() ? rs.getIntAtCol("SIFRAS4") : 0);
		sifras5 = (!rs.isEmpty() ? rs.getIntAtCol("SIFRAS5") : 0);

		lokacija = (!rs.isEmpty() ? rs.getStringAtCol("LOKACIJA") : "");
		// Shows the directory at once. txtLokacija is how lokacija reaches printPressed, because
		// saEkrana reads it back.
		txtLokacija.setText(lokacija);

		// SIFRAP and SIFRA are added again before every readTab, so each lookup runs with its own
		// complete set of conditions.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		rs = readTab("skla");
		sklaid1 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		txtSifras1Natpis.setText((!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
		// The code fields are rewritten from the skla row itself and cleared when nothing matched,
		// so the screen always shows what was resolved.
		txtSifras1.setText((!rs.isEmpty() ? rs.getIntAtCol("SIFRA") + "" : ""));

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras2);
		rs = readTab("skla");
		sklaid2 = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		txtSifras2Natpis.setText((!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
		txtSifras2.setText((!rs.isEmpty() ? rs.getIntAtCol("SIFRA") + "" : ""));

		// The first skla is checked before the second, so when both are missing only the first
		// error is shown and focus goes to txtSifras1.
		if (sklaid1 == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pumpe pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras1, true);
			return false;
		}

		if (sklaid2 == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište prodavnice pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifras2, true);
			return false;
		}

		// Validation runs only as far as the control being checked. Leaving txtDatumOd checks
		// PUMPA and skla only, txtDatumDo also requires datumOd, and any other control checks
		// everything, including the date order.
		if (aControl == txtDatumOd)
		{
			return true;
		}

		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
		{
			return true;
		}

		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Date.after is strict, so equal dates pass. For example, 01.02 to 01.02 is accepted, but
		// 02.02 to 01.02 is rejected.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		return true;
	}

	@Override
	public void onShow()
	{
	}

	/**
	 * Runs the whole import and takes no information from its arguments. It reads the screen
	 * again, processes PS, FAK, KAL, NIV and POV in that order, and ends with a dialog. A missing
	 * or empty file is skipped, and the code goes on to the next one.
	 */
	public void printPressed(Component aControl, String aName, String aReport)
	{
		SystemOut.println("PRIJEMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM ------ KES");
		// Only sifras1, sifras2 and lokacija are reread from the screen. sifras3 to sifras5 keep
		// the values from the last validation.
		saEkrana();

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid1 = (result ? rs.getIntAtCol("ID") : 0);

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras2);
		rs = readTab("skla");
		result = !rs.isEmpty();
		sklaid2 = (result ? rs.getIntAtCol("ID") : 0);

		String lokacijaS = lokacija + "/PS.txt";

		SystemOut.println("----**lokacija*1******" + lokacijaS);
		File filePodaci = new File(lokacijaS);
		String red_tabela = " ";

		String podaci = "";
		// A file that is missing or zero-length leaves podaci empty. lastIndexOf("\n") is then -1,
		// and the loop below does not run.
		if (filePodaci.exists() && filePodaci.length() > 0)
		{
			filePodaci.setExecutable(true);
			filePodaci.setWritable(true);
			podaci = FileRead.readFile(lokacijaS);
			// The loop needs every line, including the last, to end with "\n". It stops on the
			// line after which no newline remains.
			if (!podaci.endsWith("\n")) podaci += "\n";
		}
		SystemOut.println(podaci);

		String pp_sifrasw;
		String dpow;
		String cenaw;
		String pdvw;
		String sifranw;
		String kolw;

		int d;

		// Holds the unread rest of the file. Each pass takes the text before its first "\n" and
		// then drops that line.
		String pom_Podaci = podaci;

		int rbr = 0;
		int dok;

		// Redovi fajla su polja fiksne širine
		for (d = 0; d < podaci.lastIndexOf("\n"); d++)
		{
			// A line is read only up to its "\n"; a missing final newline was added when the
			// file was read.
			red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));

			// PS line layout: column 2 is the skla selector, 3 to 12 the date, 13 to 22 the amount
			// and 23 to 32 the tax amount. A line shorter than 33 characters makes substring throw
			// StringIndexOutOfBoundsException out of printPressed.
			pp_sifrasw = red_tabela.substring(2, 3).trim();
			dpow = red_tabela.substring(3, 13).trim();
			cenaw = red_tabela.substring(13, 23).trim();
			pdvw = red_tabela.substring(23, 33).trim();
			// PS lines carry no article or quantity, so every line is booked as one unit of
			// article 99999 at the line amount.
			sifranw = "99999";
			kolw = "1";

			SystemOut
					.println("*1*" + pp_sifrasw + "*2*" + dpow + "*3*" + sifranw + "*4*" + kolw + "*5*" + cenaw);

			SystemOut.println("*?????????????*" + d);

			// The counter d is not a line count. When only one newline is left, d is set to the
			// loop bound so this pass is the last; otherwise the first line is cut off.
			if (pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
				pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n") + 1);
			else d = podaci.lastIndexOf("\n");

			// Built from Procedure.godina_preduzeca rather than from the godina field, as day 1
			// for the document number.
			String poc_datum = "01.01." + Procedure.godina_preduzeca;
			Date poc_dpo = Util.strToDate(poc_datum.trim());

			// The PS document number is the count of whole days from 1 January plus one. For 01.01
			// that is 0 + 1 = 1; for 01.03 in a non-leap year it is 59 + 1 = 60. Math.round
			// absorbs a daylight-saving hour, since 58.96 days rounds to 59.
			Date dpo = Util.strToDate(dpow.trim());

			// Broj dokumenta je redni broj dana u godini
			dok = (int) Math.round((dpo.getTime() - poc_dpo.getTime()) / (1000.0 * 3600 * 24)) + 1;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*" + dok);
			// A selector of 0, or one that cannot be parsed, counts as 1 and so maps to sifras1.
			int sifraSkladistaPumpa = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
			if (sifraSkladistaPumpa == 0) sifraSkladistaPumpa = 1;

			SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA sifraSkladistaPumpa"
					+ sifraSkladistaPumpa);

			int sifran = NumberUtil.strToIntDef(sifranw.trim(), 0);
			double kolicina = NumberUtil.strToDoubleDef(kolw.trim(), 0);

			double cena = NumberUtil.strToDoubleDef(cenaw.trim(), 0);

			// With a quantity of 1 this is just the price rounded to two decimals, for example
			// 117.004 gives 117.00.
			double iznmaldw = NumberUtil.round(kolicina * cena, 2);

			// Nomen -----
			if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// Looks up article 99999 and then its tax row through POREZID. If no article is found,
			// nomenid and porezid are 0, and porez_procenat falls back to 0 unless a porez row
			// with ID 0 exists.
			dodajUslov("SIFRA", sifran);
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			int nomenid = (result1 ? rs1.getIntAtCol("ID") : 0);
			int porezid = (result1 ? rs1.getIntAtCol("POREZID") : 0);

			dodajUslov("ID", porezid);
			CursorTableModel rs2 = readTab("porez");
			boolean result2 = !rs2.isEmpty();
			double porez_procenat = (result2 ? rs2.getDoubleAtCol("PROCENAT") : 0);

			rbr++;

			// Removes the tax share contained in the gross amount. With amount 117 and 17 percent,
			// 117 × 17 / 117 = 17, so the net amount is 100 and the unit price is 100 / 1 = 100. A
			// zero quantity would divide by zero.
			double par_nabcen = (iznmaldw - NumberUtil.round(
					iznmaldw * porez_procenat / (100 + porez_procenat), 2)) / kolicina;

			double par_iznd = iznmaldw - NumberUtil.round(
					iznmaldw * porez_procenat / (100 + porez_procenat), 2);
			// The tax amount is taken from the file as it stands and is not recomputed from
			// porez_procenat.
			double par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0);

			// A selector outside 1 to 5 leaves the code at 0. PS has no guard on the resulting
			// sklaid, so such lines are still written.
			int sifraSkladista = 0;
			if (sifraSkladistaPumpa == 1) sifraSkladista = sifras1;
			if (sifraSkladistaPumpa == 2) sifraSkladista = sifras2;
			if (sifraSkladistaPumpa == 3) sifraSkladista = sifras3;
			if (sifraSkladistaPumpa == 4) sifraSkladista = sifras4;
			if (sifraSkladistaPumpa == 5) sifraSkladista = sifras5;

			// SklaId - Skladiste

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraSkladista);
			CursorTableModel resultSkla = readTab("skla");
			int sklaid = !resultSkla.isEmpty() ? resultSkla.getIntAtCol("ID") : 0;

			// Insert ----------------------------------------------------------

			dodajUslov("SKLAID", sklaid);
			// The header is identified by SKLAID, GODINA (optional), VRPROM, DOK and PRSID 0.
			// Lines from the same day share one DOK.
			if (Opcije.viseGodina) dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "IN");
			dodajUslov("DOK", dok);
			dodajUslov("PRSID", 0);

			dodajUpis("DPO", dpo);
			dodajUpis("DPOR", dpo);
			dodajUpis("VALUTA", dpo);
			dodajUpis("KOMTID", 0);
			dodajUpis("KASA_SAT", 0);
			dodajUpis("KASA_MIN", 0);
			dodajUpis("SMJENA", 0);
			dodajUpis("G_R", " ");

			// Dodavanje zapisa
			result = insertTab("promet");

			// Dodavanje stavki
			if (result)
			{
				// Prvo nađemo DOKID da ga znamo
				dodajUslov("SKLAID", sklaid);
				// The just-written header is found again by the same key set to get its ID, which
				// links the promets items.
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "IN");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				result = !rs.isEmpty();
				int prometid = (result ? rs.getIntAtCol("ID") : 0);

				// An existing item with the same PROMETID, NOMENID and MALCEN keeps its RBR, so
				// repeated PS lines at one price reuse a single item row.
				dodajUslov("PROMETID", prometid);
				dodajUslov("NOMENID", nomenid);
				dodajUslov("MALCEN", cena);
				rs = findCol("promets", "RBR");
				result = !rs.isEmpty();
				int max_redbroj = (result ? rs.getIntAtCol("RBR") : 0);
				// Ako nema redbroj je 0 onda treba da ga uveća za
				// 1, ako je različit od nule znači da već postoji
				// takva stavka i da treba da već postojeći redbroj da
				// iskoristi
				if (max_redbroj == 0)
				{
					dodajUslov("PROMETID", prometid);
					CursorTableModel c_maxrbr = findCol("promets", "MAX(RBR)AS REDBROJ");
					// A new item gets the highest RBR under this header plus one. For example,
					// items 1 to 3 give 4.
					max_redbroj = c_maxrbr.getIntAtCol("REDBROJ") + 1;
				}

				// The item is keyed by PROMETID and RBR. The VELCEN, NABCEN and FAKTCEN columns
				// all receive the same net unit price.
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", max_redbroj);

				dodajUpis("NOMENID", nomenid);
				dodajUpis("KOL", kolicina);
				dodajUpis("VELCEN", par_nabcen);

				dodajUpis("MALCEN", cena);
				dodajUpis("PDV", porez_procenat);
				dodajUpis("IZPDV", par_izpdv);
				dodajUpis("RABVEL", 0);
				dodajUpis("IZNOSRAB", 0);
				dodajUpis("IZNMALD", iznmaldw);
				dodajUpis("RAZCEN", 0);
				dodajUpis("IZNRAZD", 0);
				dodajUpis("IZND", par_iznd);
				dodajUpis("NABCEN", par_nabcen);
				dodajUpis("IZNFAKT", par_iznd);
				dodajUpis("FAKTCEN", par_nabcen);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				dodajUpis("POREZID", porezid);

				result = insertTab("promets");
			}
		}

		// Second file. It produces VRPROM IZ documents that carry their own document number, due
		// date and partner.
		String lokacijaFakture = lokacija + "/FAK.txt";
		SystemOut.println("----**lokacija*Kes******" + lokacijaFakture);
		File filePodaciFaktura = new File(lokacijaFakture);

		String podaciFaktura = "";

		if (filePodaciFaktura.exists() && filePodaciFaktura.length() > 0)
		{
			filePodaciFaktura.setExecutable(true);
			filePodaciFaktura.setWritable(true);
			podaciFaktura = FileRead.readFile(lokacijaFakture);
			if (!podaciFaktura.endsWith("\n")) podaciFaktura += "\n";
		}
		SystemOut.println(podaciFaktura);

		String dokw;
		String opisw;
		String sifrakw;
		String iznmaldw;
		String cijenaw;
		String valutaw;
		String jibkomtw;
		String pdvkomtw;

		String pom_Podaci_Faktura = podaciFaktura;

		for (d = 0; d < podaciFaktura.lastIndexOf("\n"); d++)
		{
			red_tabela = pom_Podaci_Faktura.substring(0, pom_Podaci_Faktura.indexOf("\n"));
			SystemOut.println(red_tabela);

			// FAK layout: 3 to 8 document number, 9 OPIS, 10 to 19 date, 20 to 24 partner code, 50
			// to 59 amount, 60 to 69 tax, 70 to 79 due date, 80 to 92 JIB and 93 to 104 PDV
			// number. Lines need at least 105 characters.
			pp_sifrasw = red_tabela.substring(2, 3).trim();
			dokw = red_tabela.substring(3, 9).trim();
			opisw = red_tabela.substring(9, 10).trim();
			dpow = red_tabela.substring(10, 20).trim();
			sifrakw = red_tabela.substring(20, 25).trim();
			iznmaldw = red_tabela.substring(50, 60).trim();
			// Price and amount come from the same columns, because each line is one unit.
			cijenaw = red_tabela.substring(50, 60).trim();
			pdvw = red_tabela.substring(60, 70).trim();
			valutaw = red_tabela.substring(70, 80).trim();
			jibkomtw = red_tabela.substring(80, 93).trim();
			pdvkomtw = red_tabela.substring(93, 105).trim();

			// A single space, so BRFISK is parsed from empty text and falls back to 0.
			String brfiskw = " ";

			SystemOut.println("opisw+" + opisw);

			SystemOut
					.println("*1*" + dpow + "*2*" + pp_sifrasw + "*3*" + sifrakw + "*4*" + dokw + "*5*" + jibkomtw
							+ "*6*" + valutaw + "*7*" + pdvw + "*8*" + cijenaw + "*9*" + iznmaldw + "*10*" + "*11*"
							+ opisw + "*kraj");

			if (pom_Podaci_Faktura.indexOf("\n") != pom_Podaci_Faktura.lastIndexOf("\n"))
				pom_Podaci_Faktura = pom_Podaci_Faktura.substring(pom_Podaci_Faktura.indexOf("\n") + 1);
			else d = podaciFaktura.lastIndexOf("\n");

			Date dpo = Util.strToDate(dpow.trim());
			Date valuta = Util.strToDate(valutaw.trim());
			int sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
			if (sifras == 0) sifras = 1;
			// A blank or non-numeric document number gives 0, which later triggers automatic
			// numbering.
			dok = NumberUtil.strToIntDef(dokw.trim(), 0);
			int brfisk = NumberUtil.strToIntDef(brfiskw.trim(), 0);

			// Every FAK document gets exactly one item, always at RBR 1.
			rbr = 1;

			// Fiksna šifra artikla
			int sifran = 99999;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*" + dokw);
			double kolicina = 1;
			double cena = NumberUtil.strToDoubleDef(cijenaw.trim(), 0);
			double iznmald = NumberUtil.strToDoubleDef(iznmaldw.trim(), 0);

			// Nomen -----
			if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifran);
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			int nomenid = (result1 ? rs1.getIntAtCol("ID") : 0);
			int porezid = (result1 ? rs1.getIntAtCol("POREZID") : 0);

			dodajUslov("ID", porezid);
			CursorTableModel rs2 = readTab("porez");
			boolean result2 = !rs2.isEmpty();
			double porez_procenat = (result2 ? rs2.getDoubleAtCol("PROCENAT") : 0);

			// Same gross-to-net split as for PS. For example, 234 at 17 percent gives a tax share
			// of 34 and a net amount of 200.
			double par_nabcen = (iznmald - NumberUtil.round(iznmald * porez_procenat
					/ (100 + porez_procenat), 2)) / kolicina;

			double par_iznd = iznmald - NumberUtil.round(iznmald * porez_procenat
					/ (100 + porez_procenat), 2);
			double par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0);

			int sifraSkladista = 0;
			if (sifras == 1) sifraSkladista = sifras1;
			if (sifras == 2) sifraSkladista = sifras2;
			if (sifras == 3) sifraSkladista = sifras3;
			if (sifras == 4) sifraSkladista = sifras4;
			if (sifras == 5) sifraSkladista = sifras5;

			// SklaId - Skladiste
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraSkladista);
			CursorTableModel rezultat = readTab("skla");
			int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;

			// The partner is looked up by IDENTBROJ from the JIB field first. PDVBROJ is tried
			// only when that yields nothing and the PDV field is not blank. If both fail, KOMTID
			// is 0.
			int komtid = 0;
			// Komtid - komitent po JIB-u, pa po PDV broju
			if (jibkomtw.trim().length() > 0)
			{
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("IDENTBROJ", jibkomtw.trim());
				rezultat = readTab("komt");
				komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
			}
			if (komtid == 0 && pdvkomtw.trim().length() > 0)
			{
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvkomtw.trim());
				rezultat = readTab("komt");
				komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
			}

			// FAK lines whose skla code does not resolve are skipped entirely.
			if (sklaid != 0)
			{

				// Insert ----------------------------------------------------------
				if (dok == 0)
				{// Ukoliko je prebijeno da nema broja
					// dokumenta onda mu traži zadnji broj
					// i njemu dodaje +1

					// Maksimalni broj dokumenta
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IZ");

					// Automatic numbers start above 100000 so they stay clear of numbers read from
					// files. A maximum of 57 gives 100001, and a maximum of 100004 gives 100005.
					CursorTableModel c_maxdok = findCol("promet", "MAX(DOK)AS DOK");
					int max_dok = (c_maxdok.getIntAtCol("DOK"));
					if (max_dok < 100000)
					{
						dok = 100001;
					}
					else dok = max_dok + 1;

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IZ");

					// The raw document text is kept as OPIS and as RACUN. SMJENA is 1 here, while
					// PS headers use 0.
					dodajUslov("OPIS", dokw.trim());
					dodajUslov("PRSID", 0);

					dodajUpis("DOK", dok);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", valuta);
					dodajUpis("KOMTID", komtid);
					dodajUpis("KASA_SAT", 0);
					dodajUpis("KASA_MIN", 0);
					dodajUpis("SMJENA", 1);
					dodajUpis("BRFISK", brfisk);
					dodajUpis("RACUN", dokw.trim());

					// Dodavanje zapisa
					result = insertTab("promet");
				}
				else
				{// Ako je broj dokumenta upisan
					// A supplied number is written as given. The items below are added only when
					// insertTab reports success.
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IZ");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);

					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", valuta);
					dodajUpis("KOMTID", komtid);
					dodajUpis("KASA_SAT", 0);
					dodajUpis("KASA_MIN", 0);
					dodajUpis("SMJENA", 1);
					dodajUpis("BRFISK", brfisk);

					// Pokušaj dodavanja zapisa sa brojem dokumenta
					result = insertTab("promet");

				}

				// Dodavanje stavki
				if (result)
				{
					// Prvo nađemo DOKID da ga znamo
					dodajUslov("SKLAID", sklaid);
					// The DOK used here is the number that was actually inserted, the automatic
					// one when the file field was empty.
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "IZ");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);
					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					int prometid = (result ? rs.getIntAtCol("ID") : 0);

					// prosljedjivanje vrijednosti za ubacivanje
					dodajUslov("PROMETID", prometid);
					// The FAK item writes IZNMALD from the raw field text, not from the parsed
					// iznmald.
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolicina);
					dodajUpis("VELCEN", par_nabcen);
					dodajUpis("MALCEN", cena);
					dodajUpis("PDV", porez_procenat);
					dodajUpis("IZPDV", par_izpdv);
					dodajUpis("RABVEL", 0);
					dodajUpis("IZNOSRAB", 0);
					dodajUpis("IZNMALD", iznmaldw);
					dodajUpis("RAZCEN", 0);
					dodajUpis("IZNRAZD", 0);
					dodajUpis("IZND", par_iznd);
					dodajUpis("NABCEN", par_nabcen);
					dodajUpis("IZNFAKT", par_iznd);
					dodajUpis("FAKTCEN", par_nabcen);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("POREZID", porezid);

					// Dodavanje zapisa
					result = insertTab("promets");
				}
			}
		}

		// Third file. It produces VRPROM UL documents with a separate invoice date and extra tax
		// columns.
		String lokacijaF = lokacija + "/KAL.txt";

		SystemOut.println("----**lokacija*Kes******" + lokacijaF);
		filePodaci = new File(lokacijaF);

		podaci = "";

		if (filePodaci.exists() && filePodaci.length() > 0)
		{
			filePodaci.setExecutable(true);
			filePodaci.setWritable(true);
			podaci = FileRead.readFile(lokacijaF);
			if (!podaci.endsWith("\n")) podaci += "\n";
		}
		SystemOut.println(podaci);

		String racunw;
		String datumrw;
		String izndw;
		String iznredw;
		String iznrazdw;
		String ulpdvw;
		String ulpdvtrosw;
		pom_Podaci = podaci;

		for (d = 0; d < podaci.lastIndexOf("\n"); d++)
		{

			red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
			SystemOut.println(red_tabela);

			// KAL layout: 3 to 8 number, 9 to 18 date, 19 to 23 partner code, 24 to 53 RACUN, 54
			// to 63 invoice date, 64 to 73 IZND, 74 to 83 ULPDV, 84 to 93 IZNRED, 94 to 103
			// ULPDVTROS, 104 to 113 IZNRAZD, 114 to 123 amount, 124 to 133 tax, 134 to 146 JIB and
			// 147 to 158 PDV number.
			pp_sifrasw = red_tabela.substring(2, 3).trim();
			dokw = red_tabela.substring(3, 9).trim();
			dpow = red_tabela.substring(9, 19).trim();
			sifrakw = red_tabela.substring(19, 24).trim();
			racunw = red_tabela.substring(24, 54).trim();
			datumrw = red_tabela.substring(54, 64).trim();
			izndw = red_tabela.substring(64, 74).trim();
			ulpdvw = red_tabela.substring(74, 84).trim();
			iznredw = red_tabela.substring(84, 94).trim();
			ulpdvtrosw = red_tabela.substring(94, 104).trim();
			iznrazdw = red_tabela.substring(104, 114).trim();
			iznmaldw = red_tabela.substring(114, 124).trim();
			cijenaw = red_tabela.substring(114, 124).trim();
			pdvw = red_tabela.substring(124, 134).trim();
			jibkomtw = red_tabela.substring(134, 147).trim();
			pdvkomtw = red_tabela.substring(147, 159).trim();

			SystemOut.println(" ");
			SystemOut.println("dokw " + dokw);
			SystemOut.println("dpow " + dpow);
			SystemOut.println("sifrakw " + sifrakw);
			SystemOut.println("racunw " + racunw);
			SystemOut.println("datumrw " + datumrw);
			SystemOut.println("izndw " + izndw);
			SystemOut.println("ulpdvw " + ulpdvw);
			SystemOut.println("iznredw " + iznredw);
			SystemOut.println("ulpdvtrosw " + ulpdvtrosw);
			SystemOut.println("iznrazdw " + iznrazdw);
			SystemOut.println("iznmaldw " + iznmaldw);
			SystemOut.println("cijenaw " + cijenaw);
			SystemOut.println("pdvw " + pdvw);
			SystemOut.println("jibkomtw " + jibkomtw);
			SystemOut.println("pdvkomtw " + pdvkomtw);

			if (pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
				pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n") + 1);
			else d = podaci.lastIndexOf("\n");

			// DPOR comes from the invoice-date column. VALUTA reuses the document date.
			Date dpo = Util.strToDate(dpow.trim());
			Date dpor = Util.strToDate(datumrw.trim());
			int sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
			if (sifras == 0) sifras = 1;
			dok = NumberUtil.strToIntDef(dokw.trim(), 0);

			rbr = 1;

			// Fiksna šifra artikla
			int sifran = 99999;
			double kolicina = 1;
			double cena = NumberUtil.strToDoubleDef(cijenaw.trim(), 0);
			// KAL amounts are not derived. Each one is parsed from its own column, and an
			// unreadable column falls back to 0.
			double iznd = NumberUtil.strToDoubleDef(izndw.trim(), 0);

			double ulpdv = NumberUtil.strToDoubleDef(ulpdvw.trim(), 0);
			double ulpdvtros = NumberUtil.strToDoubleDef(ulpdvtrosw.trim(), 0);
			double iznred = NumberUtil.strToDoubleDef(iznredw.trim(), 0);
			double iznrazd = NumberUtil.strToDoubleDef(iznrazdw.trim(), 0);

			// Nomen -----
			if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifran);
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			int nomenid = (result1 ? rs1.getIntAtCol("ID") : 0);
			int porezid = (result1 ? rs1.getIntAtCol("POREZID") : 0);

			dodajUslov("ID", porezid);
			CursorTableModel rs2 = readTab("porez");
			boolean result2 = !rs2.isEmpty();
			double porez_procenat = (result2 ? rs2.getDoubleAtCol("PROCENAT") : 0);

			double par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0);

			int sifraSkladista = 0;
			if (sifras == 1) sifraSkladista = sifras1;
			if (sifras == 2) sifraSkladista = sifras2;
			if (sifras == 3) sifraSkladista = sifras3;
			if (sifras == 4) sifraSkladista = sifras4;
			if (sifras == 5) sifraSkladista = sifras5;

			// SklaId - Skladiste
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraSkladista);
			CursorTableModel rezultat = readTab("skla");
			int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;

			int komtid = 0;
			// Komtid - komitent po JIB-u, pa po PDV broju
			if (jibkomtw.trim().length() > 0)
			{
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("IDENTBROJ", jibkomtw.trim());
				rezultat = readTab("komt");
				komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
			}
			if (komtid == 0 && pdvkomtw.trim().length() > 0)
			{
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvkomtw.trim());
				rezultat = readTab("komt");
				komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
			}

			// As with FAK, lines without a resolved skla are skipped.
			if (sklaid != 0)
			{

				// Insert ----------------------------------------------------------
				if (dok == 0)
				{// Ukoliko je prebijeno da nema broja
					// dokumenta onda mu traži zadnji broj
					// i njemu dodaje +1

					// Maksimalni broj dokumenta
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "UL");

					CursorTableModel c_maxdok = findCol("promet", "MAX(DOK)AS DOK");
					int max_dok = (c_maxdok.getIntAtCol("DOK"));
					if (max_dok < 100000)
					{
						dok = 100001;
					}
					else dok = max_dok + 1;

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "UL");

					dodajUslov("OPIS", dokw.trim());
					dodajUslov("PRSID", 0);

					dodajUpis("DOK", dok);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpor);
					dodajUpis("VALUTA", dpo);
					dodajUpis("KOMTID", komtid);
					dodajUpis("KASA_SAT", 0);
					dodajUpis("KASA_MIN", 0);
					// With automatic numbering, RACUN joins the raw number text and the invoice
					// text with a space. A numbered document stores only the invoice text.
					dodajUpis("RACUN", dokw.trim() + " " + racunw.trim());

					// Dodavanje zapisa
					result = insertTab("promet");
				}
				else
				{// Ako je broj dokumenta upisan
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "UL");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);

					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpor);
					dodajUpis("VALUTA", dpo);
					dodajUpis("KOMTID", komtid);
					dodajUpis("KASA_SAT", 0);
					dodajUpis("KASA_MIN", 0);
					dodajUpis("RACUN", racunw.trim());

					// Pokušaj dodavanja zapisa sa brojem dokumenta
					result = insertTab("promet");

				}

				// Dodavanje stavki
				if (result)
				{
					// Prvo nađemo DOKID da ga znamo
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "UL");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);
					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					int prometid = (result ? rs.getIntAtCol("ID") : 0);

					// prosljedjivanje vrijednosti za ubacivanje
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolicina);
					// IZND from the file fills VELCEN, IZND, NABCEN, IZNFAKT and FAKTCEN alike.
					dodajUpis("VELCEN", iznd);
					dodajUpis("MALCEN", cena);
					dodajUpis("PDV", porez_procenat);

					dodajUpis("IZPDV", par_izpdv);
					dodajUpis("RABVEL", 0);
					dodajUpis("IZNOSRAB", 0);
					dodajUpis("IZNMALD", iznmaldw);
					dodajUpis("RAZCEN", 0);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("IZND", iznd);
					dodajUpis("NABCEN", iznd);
					dodajUpis("IZNFAKT", iznd);
					dodajUpis("FAKTCEN", iznd);
					// These three tax columns are written only by the KAL and POV imports.
					dodajUpis("ULPDV", ulpdv);
					dodajUpis("ULPDVTROS", ulpdvtros);
					dodajUpis("IZNRED", iznred);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("POREZID", porezid);

					// Dodavanje zapisa
					result = insertTab("promets");
				}
			}
		}

		// Fourth file. It produces VRPROM NI documents holding an old price, a new cost and a tax
		// difference.
		String lokacijaNIV = lokacija + "/NIV.txt";

		SystemOut.println("----**lokacija*Kes******" + lokacijaNIV);
		filePodaci = new File(lokacijaNIV);

		podaci = "";
		if (filePodaci.exists() && filePodaci.length() > 0)
		{
			filePodaci.setExecutable(true);
			filePodaci.setWritable(true);
			podaci = FileRead.readFile(lokacijaNIV);
			if (!podaci.endsWith("\n")) podaci += "\n";
		}
		SystemOut.println(podaci);

		String ulpdw;
		String cijenaw_nabćen;
		String cijenaw_staraćen;

		pom_Podaci = podaci;

		for (d = 0; d < podaci.lastIndexOf("\n"); d++)
		{

			red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
			SystemOut.println(red_tabela);

			pp_sifrasw = red_tabela.substring(2, 3).trim();
			dokw = red_tabela.substring(3, 9).trim();
			dpow = red_tabela.substring(9, 19).trim();

			// NIV columns are not contiguous: 21 to 29 old price, 32 to 39 ULPD, 42 to 49 IZNRAZD,
			// 51 to 59 new cost and 62 to 68 tax. Lines need at least 69 characters.
			cijenaw_staraćen = red_tabela.substring(21, 30).trim();
			cijenaw_nabćen = red_tabela.substring(51, 60).trim();
			ulpdw = red_tabela.substring(32, 40).trim();
			pdvw = red_tabela.substring(62, 69).trim();
			iznrazdw = red_tabela.substring(42, 50).trim();

			if (pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
				pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n") + 1);
			else d = podaci.lastIndexOf("\n");

			Date dpo = Util.strToDate(dpow.trim());
			int sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
			if (sifras == 0) sifras = 1;
			dok = NumberUtil.strToIntDef(dokw.trim(), 0);

			rbr = 1;

			// Fiksna šifra artikla
			int sifran = 99999;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*" + dokw);
			double kolicina = 1;
			double staracena = NumberUtil.strToDoubleDef(cijenaw_staraćen.trim(), 0);
			double nabcen = NumberUtil.strToDoubleDef(cijenaw_nabćen.trim(), 0);
			// Tax difference: the tax field minus the ULPD field. For example, 12 − 3 = 9.
			double izpdv = (NumberUtil.strToDoubleDef(pdvw.trim(), 0) - NumberUtil.strToDoubleDef(
					ulpdw.trim(), 0));
			double iznrazd = NumberUtil.strToDoubleDef(iznrazdw.trim(), 0);

			// Nomen -----
			if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifran);
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			int nomenid = (result1 ? rs1.getIntAtCol("ID") : 0);
			int porezid = (result1 ? rs1.getIntAtCol("POREZID") : 0);

			dodajUslov("ID", porezid);
			CursorTableModel rs2 = readTab("porez");
			boolean result2 = !rs2.isEmpty();
			double porez_procenat = (result2 ? rs2.getDoubleAtCol("PROCENAT") : 0);

			NumberUtil.strToDoubleDef(pdvw.trim(), 0);

			int sifraSkladista = 0;
			if (sifras == 1) sifraSkladista = sifras1;
			if (sifras == 2) sifraSkladista = sifras2;
			if (sifras == 3) sifraSkladista = sifras3;
			if (sifras == 4) sifraSkladista = sifras4;
			if (sifras == 5) sifraSkladista = sifras5;

			// SklaId - Skladiste
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraSkladista);
			CursorTableModel rezultat = readTab("skla");
			int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;

			// Only lines whose selector is 1, blank or 0 are written. Their sklaid is not checked,
			// so an unresolved sifras1 gives SKLAID 0.
			if (sifras == 1)
			{

				// Insert ----------------------------------------------------------
				if (dok == 0)
				{// Ukoliko je prebijeno da nema broja
					// dokumenta onda mu traži zadnji broj
					// i njemu dodaje +1

					// Maksimalni broj dokumenta
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "NI");

					CursorTableModel c_maxdok = findCol("promet", "MAX(DOK)AS DOK");
					int max_dok = (c_maxdok.getIntAtCol("DOK"));
					if (max_dok < 100000)
					{
						dok = 100001;
					}
					else dok = max_dok + 1;

					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "NI");

					dodajUslov("OPIS", dokw.trim());
					dodajUslov("PRSID", 0);

					dodajUpis("DOK", dok);
					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);
					// Only the automatically numbered branch writes KASA_SAT and KASA_MIN.
					dodajUpis("KASA_SAT", 0);
					dodajUpis("KASA_MIN", 0);

					// Dodavanje zapisa
					result = insertTab("promet");
				}
				else
				{// Ako je broj dokumenta upisan
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "NI");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);

					dodajUpis("DPO", dpo);
					dodajUpis("DPOR", dpo);
					dodajUpis("VALUTA", dpo);

					// Pokušaj dodavanja zapisa sa brojem dokumenta
					result = insertTab("promet");

				}

				// Dodavanje stavki
				if (result)
				{
					// Prvo nađemo DOKID da ga znamo
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", "NI");
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", 0);
					rs = findCol("promet", "ID");
					result = !rs.isEmpty();
					int prometid = (result ? rs.getIntAtCol("ID") : 0);

					// prosljedjivanje vrijednosti za ubacivanje
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbr);

					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolicina);
					// MALCEN and IZNMALD are IZNRAZD plus the tax difference. For example, 50 + 9
					// = 59. The file's IZNRAZD itself is written as 0.
					dodajUpis("STARA", staracena);
					dodajUpis("FAKTCEN", nabcen);
					dodajUpis("IZNFAKT", nabcen);
					dodajUpis("NABCEN", nabcen);
					dodajUpis("MALCEN", iznrazd + izpdv);
					dodajUpis("IZNMALD", iznrazd + izpdv);
					dodajUpis("PDV", porez_procenat);

					dodajUpis("IZPDV", izpdv);
					dodajUpis("RABVEL", 0);
					dodajUpis("IZNOSRAB", 0);
					dodajUpis("RAZCEN", 0);
					dodajUpis("IZNRAZD", 0);

					// NIV items zero the IZND, ULPDV, ULPDVTROS and IZNRED columns.
					dodajUpis("IZND", 0);
					dodajUpis("ULPDV", 0);
					dodajUpis("ULPDVTROS", 0);
					dodajUpis("IZNRED", 0);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("POREZID", porezid);

					// Dodavanje zapisa
					result = insertTab("promets");
				}
			}
		}

		// POVRAT

		String lokacijaPOVRAT = lokacija + "/POV.txt";
		// Last file. It produces VRPROM PD documents whose item amounts are stored negated.
		SystemOut.println("----**lokacija*Kes******" + lokacijaPOVRAT);
		filePodaci = new File(lokacijaPOVRAT);

		podaci = "";

		if (filePodaci.exists() && filePodaci.length() > 0)
		{
			filePodaci.setExecutable(true);
			filePodaci.setWritable(true);
			podaci = FileRead.readFile(lokacijaPOVRAT);
			if (!podaci.endsWith("\n")) podaci += "\n";
		}
		SystemOut.println(podaci);

		pom_Podaci = podaci;

		for (d = 0; d < podaci.lastIndexOf("\n"); d++)
		{

			red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
			SystemOut.println(red_tabela);

			// POV layout matches KAL except that RACUN is 15 characters (24 to 38), so every later
			// column starts 15 positions earlier, ending with PDV number at 132 to 143.
			pp_sifrasw = red_tabela.substring(2, 3).trim();
			dokw = red_tabela.substring(3, 9).trim();
			dpow = red_tabela.substring(9, 19).trim();
			sifrakw = red_tabela.substring(19, 24).trim();

			racunw = red_tabela.substring(24, 39).trim();
			datumrw = red_tabela.substring(39, 49).trim();
			izndw = red_tabela.substring(49, 59).trim();
			ulpdvw = red_tabela.substring(59, 69).trim();
			iznredw = red_tabela.substring(69, 79).trim();
			ulpdvtrosw = red_tabela.substring(79, 89).trim();
			iznrazdw = red_tabela.substring(89, 99).trim();
			iznmaldw = red_tabela.substring(99, 109).trim();
			cijenaw = red_tabela.substring(99, 109).trim();
			pdvw = red_tabela.substring(109, 119).trim();
			jibkomtw = red_tabela.substring(119, 132).trim();
			pdvkomtw = red_tabela.substring(132, 144).trim();

			SystemOut
					.println("*1*" + dpow + "*2*" + pp_sifrasw + "*3*" + sifrakw + "*4*" + dokw + "*5*" + jibkomtw
							+ "*6*" + racunw + "*7*" + pdvw + "*8*" + cijenaw + "*9*" + iznmaldw + "*10*" + "*11*"
							+ izndw + "*kraj");

			if (pom_Podaci.indexOf("\n") != pom_Podaci.lastIndexOf("\n"))
				pom_Podaci = pom_Podaci.substring(pom_Podaci.indexOf("\n") + 1);
			else d = podaci.lastIndexOf("\n");

			Date dpo = Util.strToDate(dpow.trim());
			Date dpor = Util.strToDate(datumrw.trim());
			int sifras = NumberUtil.strToIntDef(pp_sifrasw.trim(), 0);
			if (sifras == 0) sifras = 1;
			dok = NumberUtil.strToIntDef(dokw.trim(), 0);

			rbr = 1;

			// Fiksna šifra artikla
			int sifran = 99999;
			SystemOut.println("*DOKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK????*" + dokw);
			double kolicina = 1;
			double cena = NumberUtil.strToDoubleDef(cijenaw.trim(), 0);
			double iznd = NumberUtil.strToDoubleDef(izndw.trim(), 0);

			double ulpdv = NumberUtil.strToDoubleDef(ulpdvw.trim(), 0);
			double ulpdvtros = NumberUtil.strToDoubleDef(ulpdvtrosw.trim(), 0);
			double iznred = NumberUtil.strToDoubleDef(iznredw.trim(), 0);
			double iznrazd = NumberUtil.strToDoubleDef(iznrazdw.trim(), 0);

			// Nomen -----
			if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifran);
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
			int nomenid = (result1 ? rs1.getIntAtCol("ID") : 0);
			int porezid = (result1 ? rs1.getIntAtCol("POREZID") : 0);

			dodajUslov("ID", porezid);
			CursorTableModel rs2 = readTab("porez");
			boolean result2 = !rs2.isEmpty();
			double porez_procenat = (result2 ? rs2.getDoubleAtCol("PROCENAT") : 0);

			double par_izpdv = NumberUtil.strToDoubleDef(pdvw.trim(), 0);

			int sifraSkladista = 0;
			if (sifras == 1) sifraSkladista = sifras1;
			if (sifras == 2) sifraSkladista = sifras2;
			if (sifras == 3) sifraSkladista = sifras3;
			if (sifras == 4) sifraSkladista = sifras4;
			if (sifras == 5) sifraSkladista = sifras5;
			SystemOut.println("SIFRA SKLADISTAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA" + sifraSkladista);

			// SklaId - Skladiste
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifraSkladista);
			CursorTableModel rezultat = readTab("skla");
			int sklaid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;

			// Partner lookup in the same order as FAK and KAL: JIB first, then the PDV number.
			int komtid = 0;
			// Komtid - komitent po JIB-u, pa po PDV broju
			if (jibkomtw.trim().length() > 0)
			{
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("IDENTBROJ", jibkomtw.trim());
				rezultat = readTab("komt");
				komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
			}
			if (komtid == 0 && pdvkomtw.trim().length() > 0)
			{
				if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("PDVBROJ", pdvkomtw.trim());
				rezultat = readTab("komt");
				komtid = !rezultat.isEmpty() ? rezultat.getIntAtCol("ID") : 0;
			}

			// Insert ----------------------------------------------------------
			if (dok == 0)
			{// Ukoliko je prebijeno da nema broja
				// dokumenta onda mu traži zadnji broj
				// i njemu dodaje +1

				// Maksimalni broj dokumenta
				dodajUslov("SKLAID", sklaid);
				// POV has no sklaid guard, so a line whose skla code does not resolve is still
				// written with SKLAID 0.
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PD");

				CursorTableModel c_maxdok = findCol("promet", "MAX(DOK)AS DOK");
				int max_dok = (c_maxdok.getIntAtCol("DOK"));
				if (max_dok < 100000)
				{
					dok = 100001;
				}
				else dok = max_dok + 1;

				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PD");

				dodajUslov("OPIS", dokw.trim());
				dodajUslov("PRSID", 0);

				dodajUpis("DOK", dok);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpor);
				dodajUpis("VALUTA", dpo);
				dodajUpis("KOMTID", komtid);
				dodajUpis("KASA_SAT", 0);
				dodajUpis("KASA_MIN", 0);
				dodajUpis("RACUN", dokw.trim() + " " + racunw.trim());

				// Dodavanje zapisa
				result = insertTab("promet");
			}
			else
			{// Ako je broj dokumenta upisan
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PD");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);

				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpor);
				dodajUpis("VALUTA", dpo);
				dodajUpis("KOMTID", komtid);
				dodajUpis("KASA_SAT", 0);
				dodajUpis("KASA_MIN", 0);
				dodajUpis("RACUN", racunw.trim());

				// Pokušaj dodavanja zapisa sa brojem dokumenta
				result = insertTab("promet");

			}

			// Dodavanje stavki
			if (result)
			{
				// Prvo nađemo DOKID da ga znamo
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PD");
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", 0);
				rs = findCol("promet", "ID");
				result = !rs.isEmpty();
				int prometid = (result ? rs.getIntAtCol("ID") : 0);

				// prosljedjivanje vrijednosti za ubacivanje, povrat ide s negativnim iznosima
				dodajUslov("PROMETID", prometid);
				// Every amount and the tax percent are multiplied by −1 while KOL stays 1. For
				// example, IZND 200 becomes −200 and a 17 percent rate becomes −17.
				dodajUslov("RBR", rbr);
				dodajUpis("NOMENID", nomenid);
				dodajUpis("KOL", kolicina);
				dodajUpis("VELCEN", iznd * -1);
				dodajUpis("MALCEN", cena * -1);
				dodajUpis("PDV", porez_procenat * -1);
				dodajUpis("IZPDV", par_izpdv * -1);
				dodajUpis("RABVEL", 0);
				dodajUpis("IZNOSRAB", 0);
				// Like the other amounts, a field that cannot be read falls back to 0.
				dodajUpis("IZNMALD", NumberUtil.strToDoubleDef(iznmaldw.trim(), 0) * -1);
				dodajUpis("RAZCEN", 0);
				dodajUpis("IZNRAZD", iznrazd * -1);
				dodajUpis("IZND", iznd * -1);
				dodajUpis("NABCEN", iznd * -1);
				dodajUpis("IZNFAKT", iznd * -1);
				dodajUpis("FAKTCEN", iznd * -1);
				dodajUpis("ULPDV", ulpdv * -1);
				dodajUpis("ULPDVTROS", ulpdvtros * -1);
				dodajUpis("IZNRED", iznred * -1);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				dodajUpis("POREZID", porezid);

				// Dodavanje zapisa
				result = insertTab("promets");
			}
		}

		// Shown after all five files have been processed. The insert results are not collected, so
		// the dialog does not reflect how many rows were written.
		JOptionPane.showMessageDialog(this, "Prijem podataka iz tekstualnog fajla je završen.",
				"Obavještenje", JOptionPane.WARNING_MESSAGE);
	}
}
