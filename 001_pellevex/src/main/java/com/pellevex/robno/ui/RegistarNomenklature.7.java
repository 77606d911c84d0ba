package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;

public class RegistarNomenklature extends PrometFrame
{

    private int sifra = 0, klasa = 0;
    private String naziv = "", jm = "", sifpor = "",
            barkod = "", proizvod = "";

    private int brend = 0, opisn = 0;
    private int tip_artikla = 0;
    private double  bod = 0, neto = 0;
    private int nomenid = 0, porezid = 0, grupaid = 0;

    private int vel = 0;
    private String podkl = "", pakovanje = "";
    private String metroSifra = "";
    private double brojKomada = 0, komPaleta = 0;
    private int sifrapr = 0, drzava = 0, uvoznik = 0;
    private double kompak = 0;
    private String katbroj = "", fabbroj = "", oznaka = "", zakljucan = "";
    private String pak = "", pakjm = "";
    private double taksa = 0;
    private double taksa2 = 0;
    private double ukalkmarza = 0, ukalkmarza1 = 0;
    private double akciza = 0;
    private String pl = "";
    private boolean oznakciza;
    private String barkod1 = "";
    private double tezina = 0, zapremina = 0;
    private int brDana = 0;
    private double cenam = 0, cena = 0;
    private boolean merenje = false;
    private int podgrupaid = 0;
    private int uvoznikid = 0, sifraprid = 0;
    private String oznakaleknelek = "";
    private boolean narkotik = false, liflet = false;
    private String carinska_tarifa = "";
    private double rabat = 0, dozvoljenRashod = 0, carinskaStopa = 0;
    private String tarifniBroj = "";
    private String taksativnaJm = "";

    boolean opcija_trigma = false;
    boolean opcija_velicina = false;
    boolean opcija_medikofarm = false;
    private boolean zastupnicki_program = false;
    private boolean carinska_saglasnost = false;
    boolean opcija_multilevel = false;
    boolean opcija_lala_i_laco = false;
    private double transportnoPakovanje = 0d;
    private boolean katalogDN = false;

    private int elijekid = 0;
    String ereceptKorisnikIme = null;
    private int ambalaza;
    private String serija1;
    private String serija2;

    /**
     * Loads the article with the code entered on screen into the form fields and returns whether a
     * nomen row matched. When nothing matches, every field read unconditionally gets its empty
     * default ("", 0 or false), and the codes looked up afterwards fall back to "" or 0 as well.
     */
    public boolean citanje()
    {
        // Must run first so that sifra holds the value typed on screen before it is used as the
        // search key.
        saEkrana();
        CursorTableModel rs = null;

        // With this option the same SIFRA can exist under several companies, and the company code
        // narrows the search to one of them.
        if (Opcije.nomenpred)
        {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifra);

        rs = readTab("nomen");
        this.slogPronadjen = !rs.isEmpty();
        jm = this.slogPronadjen ? rs.getStringAtCol("JM") : "";
        porezid = this.slogPronadjen ? rs.getIntAtCol("POREZID") : 0;

        // Fields behind an option flag or edition check are set only when that check is on.
        // Otherwise they keep whatever they held before this call, even when no row is found.
        if (opcija_trigma)
        {
            pakovanje = this.slogPronadjen ? rs.getStringAtCol("POM") : "";
        }

        if (Dodatak.msprom())
        {
            transportnoPakovanje = this.slogPronadjen ? rs.getDoubleAtCol("TRANSPORTNO_PAKOVANJE") : 0d;
        }

        if (Dodatak.piramida())
        {
            metroSifra = this.slogPronadjen ? rs.getStringAtCol("METRO_SIFRA") : "";
            brojKomada = this.slogPronadjen ? rs.getDoubleAtCol("BRKOM") : 0;
            komPaleta = this.slogPronadjen ? rs.getDoubleAtCol("KOMPALETA") : 0;
        }

        naziv = this.slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        kompak = this.slogPronadjen ? rs.getDoubleAtCol("KOMPAK") : 0;
        nomenid = this.slogPronadjen ? rs.getIntAtCol("ID") : 0;
        grupaid = this.slogPronadjen ? rs.getIntAtCol("GRUPAID") : 0;
        podgrupaid = this.slogPronadjen ? rs.getIntAtCol("PODGRUPAID") : 0;
        sifraprid = this.slogPronadjen ? rs.getIntAtCol("SIFRAPRID") : 0;

        if ((opcija_trigma || Dodatak.msprom()))
        {
            drzava = this.slogPronadjen ? rs.getIntAtCol("DRZAVA") : 0;
        }
        opisn = this.slogPronadjen ? rs.getIntAtCol("OPISN") : 0;
        brend = this.slogPronadjen ? rs.getIntAtCol("BREND") : 0;
        uvoznikid = this.slogPronadjen ? rs.getIntAtCol("UVOZNIKID") : 0;

        if (opcija_lala_i_laco)
        {
            ambalaza = this.slogPronadjen ? rs.getIntAtCol("AMBALAZA") : 0;
            serija1 = this.slogPronadjen ? rs.getStringAtCol("SERIJA1") : "";
            serija2 = this.slogPronadjen ? rs.getStringAtCol("SERIJA2") : "";
        }

        if (opcija_trigma)
        {
            tarifniBroj = this.slogPronadjen ? rs.getStringAtCol("TARIFNIBROJ") : "";
            taksativnaJm = this.slogPronadjen ? rs.getStringAtCol("TAKSA_JM") : "";
            taksativnaKol = this.slogPronadjen ? rs.getDoubleAtCol("TAKSA_KOL") : 0;
        }

        if (Dodatak.leon())
        {
            barkod1 = this.slogPronadjen ? rs.getStringAtCol("BAR_KOD1") : "";
            tip_artikla = this.slogPronadjen ? rs.getIntAtCol("TIP_ARTIKLA") : 0;
        }

        if (ereceptKorisnikIme != null && Opcije.apoteka)
        {
            elijekid = this.slogPronadjen ? rs.getIntAtCol("ELIJEKID") : 0;
        }

        if (opcija_velicina || Dodatak.leon())
        {
            vel = this.slogPronadjen ? rs.getIntAtCol("VELICINA") : 0;
        }

        barkod = this.slogPronadjen ? rs.getStringAtCol("BAR_KOD") : "";
        katbroj = this.slogPronadjen ? rs.getStringAtCol("KATBROJ") : "";
        fabbroj = this.slogPronadjen ? rs.getStringAtCol("FAB_BROJ") : "";
        oznaka = this.slogPronadjen ? rs.getStringAtCol("OZNAKA") : "";
        proizvod = this.slogPronadjen ? rs.getStringAtCol("PROIZVOD") : "";
        taksa = this.slogPronadjen ? rs.getDoubleAtCol("TAKSA") : 0.0;

        // TAKSA2 is read only for the "S" version, compared without regard to case.
        if (Opcije.verzija.equalsIgnoreCase("S"))
        {
            taksa2 = this.slogPronadjen ? rs.getDoubleAtCol("TAKSA2") : 0.0;
        }

        akciza = this.slogPronadjen ? rs.getDoubleAtCol("AKCIZA") : 0.0;

        if (Dodatak.piramida())
        {
            pl = this.slogPronadjen ? rs.getStringAtCol("PL") : "";
        }

        rabat = this.slogPronadjen ? rs.getDoubleAtCol("RABAT") : 0.0;
        dozvoljenRashod = this.slogPronadjen ? rs.getDoubleAtCol("DOZVOLJENRASHOD") : 0.0;
        carinskaStopa = this.slogPronadjen ? rs.getDoubleAtCol("CARINSKA_STOPA") : 0.0;
        ukalkmarza = this.slogPronadjen ? rs.getDoubleAtCol("UKALKMARZA") : 0.0;

        if (Dodatak.spektar())
        {
            ukalkmarza1 = this.slogPronadjen ? rs.getDoubleAtCol("UKALKMARZA1") : 0.0;
        }

        if (opcija_multilevel)
        {
            bod = this.slogPronadjen ? rs.getDoubleAtCol("BOD") : 0;
        }

        tezina = this.slogPronadjen ? rs.getDoubleAtCol("TEZINA") : 0.0;

        if (Dodatak.piramida() || opcija_multilevel || opcija_trigma)
        {
            neto = this.slogPronadjen ? rs.getDoubleAtCol("NETO") : 0.0;
        }

        zapremina = this.slogPronadjen ? rs.getDoubleAtCol("ZAPREMINA") : 0.0;

        if (Dodatak.piramida())
        {
            brDana = this.slogPronadjen ? rs.getIntAtCol("BRDANA") : 0;
            zakljucan = this.slogPronadjen ? rs.getStringAtCol("ZAKLJUCAN") : "";
        }
        // Both branches read ZAKLJUCAN. When piramida and one of these editions are on together,
        // the same column is simply read twice.
        if (Dodatak.siki() || Dodatak.pekaraSunce())
        {
            zakljucan = this.slogPronadjen ? rs.getStringAtCol("ZAKLJUCAN") : "";
            pak = this.slogPronadjen ? rs.getStringAtCol("PAK") : "";
            pakjm = this.slogPronadjen ? rs.getStringAtCol("PAKJM") : "";
        }
        oznakciza = this.slogPronadjen ? rs.getBoolEunAtCol("OZNAKCIZA") : false;
        merenje = this.slogPronadjen ? rs.getBoolEunAtCol("MERENJE") : false;
        if (opcija_medikofarm)
        {
            narkotik = this.slogPronadjen ? rs.getBoolEunAtCol("NARKOTIK") : false;
            zastupnicki_program = this.slogPronadjen ? rs.getBoolEunAtCol("ZASTUPNICKI_PROGRAM") : false;
            carinska_saglasnost = this.slogPronadjen ? rs.getBoolEunAtCol("CARINSKA_SAGLASNOST") : false;
            oznakaleknelek = this.slogPronadjen ? rs.getStringAtCol("OZNLEKNELEK") : "";
            carinska_tarifa = this.slogPronadjen ? rs.getStringAtCol("CARINSKA_TARIFA") : "";
            if (Opcije.verzija.equalsIgnoreCase("S"))
            {
                cenam = this.slogPronadjen ? rs.getDoubleAtCol("CENAM") : 0;
                cena = this.slogPronadjen ? rs.getDoubleAtCol("CENA") : 0;
            }
        }

        if (Dodatak.hermes())
        {
            liflet = this.slogPronadjen ? rs.getBoolEunAtCol("RIFLET") : false;
        }

        if (Dodatak.siki())
        {
            katalogDN = this.slogPronadjen ? rs.getBoolEunAtCol("KATALOG") : false;
        }

        // The stored IDs are turned into the codes of the linked rows. With no article found the
        // IDs are 0, so each lookup searches for ID 0, and an empty result gives the default.
        dodajUslov("ID", porezid);
        rs = findCol("porez", "SIFRA");
        sifpor = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

        dodajUslov("ID", grupaid);
        rs = findCol("grupa", "SIFRA");
        klasa = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        dodajUslov("ID", podgrupaid);
        rs = findCol("podgrupa", "SIFRA");
        podkl = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";

        dodajUslov("ID", sifraprid);
        rs = findCol("komt", "SIFRA");
        sifrapr = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        // This is the same komt lookup as above, but keyed by uvoznikid instead of sifraprid.
        dodajUslov("ID", uvoznikid);
        rs = findCol("komt", "SIFRA");
        uvoznik = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

        // Called last, once all fields, including the looked-up codes, are filled.
        onShow1();
        return this.slogPronadjen;
    }

    @Override
    public void printPressed(Component aControl)
    {
        // Opens the nomen report frame without reading anything from the screen.
        application.showFrame(new IzvjestajNomen(application));
    }

    private double taksativnaKol = 0d;

    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // Refreshes sifra and naziv from the screen, since the forms opened below receive them.
        saEkrana();
        SystemOut.println("*************printPressed********" + aReport);
        SystemOut.println("**************aReport**********" + aReport);
        // The report names are checked with separate ifs rather than else-if, and none of them
        // returns. After a form opens, the call still reaches super.printPressed at the end.
        if (aReport.equalsIgnoreCase("barkod"))
        {
            RegistarBarkod form = new RegistarBarkod(application, sifra, naziv);
            application.showFrame(form);
        }
        if (aReport.equalsIgnoreCase("piramida-grupe"))
        {
            RegistarGrupaPiramida form = new RegistarGrupaPiramida(application, sifra, naziv);
            application.showFrame(form);
        }
        if (aReport.equalsIgnoreCase("pass-varijante"))
        {
            RegistarVarijantiArtikla form = new RegistarVarijantiArtikla(application, sifra, naziv);
            application.showFrame(form);
        }

        if (aReport.equalsIgnoreCase("icm-juas"))
        {
            RegistarJuasSifri form = new RegistarJuasSifri(application, sifra, naziv);
            application.showFrame(form);
        }
        // Export is handled here only for the siki and dragstes editions, and it ends the method
        // there. For every other edition it falls through to the base handling.
        if (aName.equalsIgnoreCase("Export"))
        {
            if (Dodatak.siki())
            {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                params.add(sifra);

                // Checks that the article is stored for the current company. If no row matches,
                // the method returns without any message.
                CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT ID FROM nomen WHERE SIFRAP = ? AND SIFRA = ?", params);
                if (!rs_provjera.isEmpty())
                {
                    // Asks for confirmation every time a matching row exists. Declining leaves
                    // both tables untouched.
                    if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati artikal?"))
                    {
                        return;
                    }
                    // Touching the modification date marks the article and its barcodes for export
                    params = new ArrayList<Object>();
                    params.add(rs_provjera.getIntAtCol("ID"));
                    // Both updates share the single-ID parameter list. The bar_kod update matches
                    // all barcodes of the article through NOMENID.
                    boolean result = DataDoCode.izvrsiKod("UPDATE nomen SET DATUM_U=NOW() WHERE ID = ?", params);
                    boolean resultBarkod = DataDoCode.izvrsiKod("UPDATE bar_kod SET DATUM_U=NOW() WHERE NOMENID=?", params);

                    // Success is reported only when both updates return true.
                    if (result && resultBarkod)
                    {
                        SwingUtil.prikaziInformaciju(this, "Završen export artikla!");
                    } else
                    {
                        SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export artikla!");
                    }
                }
                return;
            } else if (Dodatak.dragstes())
            {
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(Procedure.sifra_preduzeca);
                params.add(sifra);

                CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM nomen WHERE SIFRAP = ? AND SIFRA = ?", params);
                // A non-empty RAZMENA means the value was set before, for example to 'P' by the
                // update below, so the user must confirm a repeat.
                if (!rs_provjera.getStringAtCol("RAZMENA").equals(""))
                {
                    if (!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati artikal?"))
                    {
                        return;
                    }
                }
                // Runs without confirmation when RAZMENA is empty. params still holds the company
                // code and SIFRA from the check above, in the order the placeholders expect.
                boolean result = DataDoCode.izvrsiKod("UPDATE nomen SET RAZMENA = 'P' WHERE SIFRAP = ? AND SIFRA = ?", params);
                if (result)
                {
                    SwingUtil.prikaziInformaciju(this, "Završen export artikla!");
                } else
                {
                    SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export artikla!");
                }
                return;
            }
        }
        // Reached for every report name, and for Export in editions other than siki and dragstes.
        SystemOut.println("*************super.printPressed1********" + aReport);

        super.printPressed(aControl, aName, aReport);
        SystemOut.println("**************super.printPressed2**********" + aReport);
    }


}
